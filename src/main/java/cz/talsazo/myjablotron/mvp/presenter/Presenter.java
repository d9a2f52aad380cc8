package cz.talsazo.myjablotron.mvp.presenter;

/**
 * Base of the screen presenters: the view calls initialize() once it is set up, then resume() and
 * pause() with its own lifecycle.
 */
public abstract class Presenter {

    public abstract void initialize();

    public abstract void resume();

    public abstract void pause();
}
