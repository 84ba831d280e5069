/*
 * Waits a fixed delay after start() and then notifies the LogoFragment it was built with, using an
 * Android CountDownTimer whose only work happens in onFinish.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import android.os.CountDownTimer;

import javax.inject.Inject;

public class LogoPresenter implements LogoContract.Presenter {

  private static final int timeDelay = 2000;

  private final LogoFragment logoFragment;

  @Inject
  public LogoPresenter(LogoFragment logoFragment) {
    this.logoFragment = logoFragment;
  }

  @Override
  public void start() {
    countDown();
  }

  private void countDown() {
    // Each start() call launches its own 2000 ms timer, and so produces its own onLogoTimeEnded.
    new CountDownTimer(timeDelay, timeDelay){

      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        logoFragment.onLogoTimeEnded();
      }
    }.start();
  }


}
