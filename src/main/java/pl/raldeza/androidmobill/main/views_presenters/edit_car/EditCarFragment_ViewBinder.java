/*
 * Creates the view binding that links an EditCarFragment to views found in source; the returned
 * Unbinder undoes it.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditCarFragment_ViewBinder implements ViewBinder<EditCarFragment> {
  @Override
  public Unbinder bind(Finder finder, EditCarFragment target, Object source) {
    return new EditCarFragment_ViewBinding<>(target, finder, source);
  }
}
