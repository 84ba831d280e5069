package pl.raldeza.androidmobill;

/**
 * Base interface for presenter classes.
 * */
public interface BasePresenter {

    void start();
}
