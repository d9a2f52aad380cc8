/*
 * Package-private base view contract that exposes only the host's package name.
 */
package cz.talsazo.myjablotron.mvp.view;

interface ActivityView {
    String getPackageName();
}
