/*
 * History screen contract: BoilerView plus action bar texts and a call to show history.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

public interface BoilerHistoryView extends BoilerView {
    void setActionBarTitle(String title);

    void setActionBarSubtitle(String subtitle);

    void showHistory();
}
