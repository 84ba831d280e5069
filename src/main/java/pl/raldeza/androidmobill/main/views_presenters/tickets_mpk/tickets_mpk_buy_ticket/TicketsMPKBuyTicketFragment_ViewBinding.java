package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

/**
 * Looks up each required view of the buy-ticket screen by id in the source, casts it and stores it
 * in the matching fragment field. It attaches debounced click listeners and text watchers that
 * forward to fragment methods. It also keeps each listened view and watcher in its own fields, so
 * unbind can detach them after the fragment fields are cleared. unbind works only once, because
 * clearing the target makes a second call throw. The layout must already contain every id, because
 * each lookup is required and fails when an id is missing.
 */
public class TicketsMPKBuyTicketFragment_ViewBinding<T extends TicketsMPKBuyTicketFragment> implements Unbinder {
  /**
   * This is nulled by unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views that get listeners are kept here because unbind still needs them after the target's
   * fields are nulled.
   */
  private View viewTicketCount;

  private View viewMobillonsOff;

  private View viewMobillonsOn;

  private View viewBuy;

  private View viewPhone;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so each one is kept
   * beside its view.
   */
  private TextWatcher viewPhoneTextWatcher;

  private View viewUserFirstName;

  private TextWatcher viewUserFirstNameTextWatcher;

  private View viewUserLastName;

  private TextWatcher viewUserLastNameTextWatcher;

  public TicketsMPKBuyTicketFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that also gets a listener. The view is looked up untyped, cast into the
    // target field, stored in its own field, then given the listener.
    View view;
    target.textViewPosTitle = finder.findRequiredViewAsType(source, R.id.textViewPosTitle, "field 'textViewPosTitle'", TextView.class);
    target.textViewPosDesc = finder.findRequiredViewAsType(source, R.id.textViewPosDesc, "field 'textViewPosDesc'", TextView.class);
    target.textViewPrice = finder.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    target.variantsContainer = finder.findRequiredViewAsType(source, R.id.variantsContainer, "field 'variantsContainer'", ViewGroup.class);
    target.countContainer = finder.findRequiredViewAsType(source, R.id.countContainer, "field 'countContainer'", ViewGroup.class);
    // The description names both the field and the method, and it is the text shown in the error
    // when the id is missing.
    view = finder.findRequiredView(source, R.id.textViewTicketCount, "field 'textViewTicketCount' and method 'showNumberPickerDialog'");
    target.textViewTicketCount = finder.castView(view, R.id.textViewTicketCount, "field 'textViewTicketCount'", TextView.class);
    viewTicketCount = view;
    // The debouncing listener ignores further clicks until the main thread has run the current
    // one, so a quick double tap calls showNumberPickerDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNumberPickerDialog();
      }
    });
    target.textViewPriceMobillon = finder.findRequiredViewAsType(source, R.id.textViewPriceMobillon, "field 'textViewPriceMobillon'", TextView.class);
    target.oneProductContainer = finder.findRequiredViewAsType(source, R.id.oneProductContainer, "field 'oneProductContainer'", ViewGroup.class);
    target.spinnerProducts = finder.findRequiredViewAsType(source, R.id.spinnerProducts, "field 'spinnerProducts'", Spinner.class);
    target.spinnerVariants = finder.findRequiredViewAsType(source, R.id.spinnerVariants, "field 'spinnerVariants'", Spinner.class);
    // The Mobillons off and on buttons follow the same pattern, each forwarding to its own click
    // method.
    view = finder.findRequiredView(source, R.id.buttonMobillonsOff, "field 'buttonMobillonsOff' and method 'onMobillonsOffClicked'");
    target.buttonMobillonsOff = finder.castView(view, R.id.buttonMobillonsOff, "field 'buttonMobillonsOff'", Button.class);
    viewMobillonsOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobillonsOffClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonMobillonsOn, "field 'buttonMobillonsOn' and method 'onMobillonsOnClicked'");
    target.buttonMobillonsOn = finder.castView(view, R.id.buttonMobillonsOn, "field 'buttonMobillonsOn'", Button.class);
    viewMobillonsOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobillonsOnClicked();
      }
    });
    target.imageViewPOS = finder.findRequiredViewAsType(source, R.id.imageViewPOS, "field 'imageViewPOS'", ImageView.class);
    // The buy button is debounced like the others, so taps landing in the same main-thread pass
    // trigger onTicketBuy only once.
    view = finder.findRequiredView(source, R.id.buttonBuy, "field 'buttonBuy' and method 'onTicketBuy'");
    target.buttonBuy = finder.castView(view, R.id.buttonBuy, "field 'buttonBuy'", Button.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTicketBuy();
      }
    });
    target.progressBarBuy = finder.findRequiredViewAsType(source, R.id.progessBarBuy, "field 'progressBarBuy'", ProgressBar.class);
    target.imageViewProductsIcon = finder.findRequiredViewAsType(source, R.id.imageViewProductsIcon, "field 'imageViewProductsIcon'", ImageView.class);
    target.imageViewVariantsIcon = finder.findRequiredViewAsType(source, R.id.imageViewVariantsIcon, "field 'imageViewVariantsIcon'", ImageView.class);
    target.phoneContainer = finder.findRequiredViewAsType(source, R.id.phoneContainer, "field 'phoneContainer'", ViewGroup.class);
    // The phone field forwards every text change, one call per edit, to phoneNumberChanged.
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone' and method 'phoneNumberChanged'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    viewPhone = view;
    // Only onTextChanged forwards; the before and after callbacks are left empty.
    viewPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // castParam casts the CharSequence to Editable. If the text is not an Editable it fails,
        // and the message names the listener method and the target method.
        target.phoneNumberChanged(
          finder.<Editable>castParam(s, "onTextChanged", 0, "phoneNumberChanged", 0));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPhoneTextWatcher);
    target.userNameContainer = finder.findRequiredViewAsType(source, R.id.userNameContainer, "field 'userNameContainer'", ViewGroup.class);
    // The first-name field uses the same watcher pattern and forwards each change to
    // userFirstNameChanged.
    view = finder.findRequiredView(source, R.id.editTextUserFirstName, "field 'editTextUserFirstName' and method 'userFirstNameChanged'");
    target.editTextUserFirstName = finder.castView(view, R.id.editTextUserFirstName, "field 'editTextUserFirstName'", EditText.class);
    viewUserFirstName = view;
    viewUserFirstNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.userFirstNameChanged(
          finder.<Editable>castParam(s, "onTextChanged", 0, "userFirstNameChanged", 0));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewUserFirstNameTextWatcher);
    // The last-name field does the same, forwarding each change to userLastNameChanged.
    view = finder.findRequiredView(source, R.id.editTextUserLastName, "field 'editTextUserLastName' and method 'userLastNameChanged'");
    target.editTextUserLastName = finder.castView(view, R.id.editTextUserLastName, "field 'editTextUserLastName'", EditText.class);
    viewUserLastName = view;
    viewUserLastNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.userLastNameChanged(
          finder.<Editable>castParam(s, "onTextChanged", 0, "userLastNameChanged", 0));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewUserLastNameTextWatcher);
    // The last two views get no listeners, so only the fragment fields hold them.
    target.variantOptionsContainer = finder.findRequiredViewAsType(source, R.id.variantOptionsContainer, "field 'variantOptionsContainer'", ViewGroup.class);
    target.priceContainer = finder.findRequiredViewAsType(source, R.id.priceContainer, "field 'priceContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local so that the check and all the clearing use the same
    // reference.
    T target = this.target;
    // A second unbind throws here instead of reaching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the fragment drop its view references; fragment code running after unbind
    // will see nulls.
    target.textViewPosTitle = null;
    target.textViewPosDesc = null;
    target.textViewPrice = null;
    target.variantsContainer = null;
    target.countContainer = null;
    target.textViewTicketCount = null;
    target.textViewPriceMobillon = null;
    target.oneProductContainer = null;
    target.spinnerProducts = null;
    target.spinnerVariants = null;
    target.buttonMobillonsOff = null;
    target.buttonMobillonsOn = null;
    target.imageViewPOS = null;
    target.buttonBuy = null;
    target.progressBarBuy = null;
    target.imageViewProductsIcon = null;
    target.imageViewVariantsIcon = null;
    target.phoneContainer = null;
    target.editTextPhone = null;
    target.userNameContainer = null;
    target.editTextUserFirstName = null;
    target.editTextUserLastName = null;
    target.variantOptionsContainer = null;
    target.priceContainer = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    viewTicketCount.setOnClickListener(null);
    viewTicketCount = null;
    viewMobillonsOff.setOnClickListener(null);
    viewMobillonsOff = null;
    viewMobillonsOn.setOnClickListener(null);
    viewMobillonsOn = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    ((TextView) viewPhone).removeTextChangedListener(viewPhoneTextWatcher);
    // The watcher is removed before its reference is dropped; the TextView cast holds because the
    // view was bound as an EditText.
    viewPhoneTextWatcher = null;
    viewPhone = null;
    ((TextView) viewUserFirstName).removeTextChangedListener(viewUserFirstNameTextWatcher);
    viewUserFirstNameTextWatcher = null;
    viewUserFirstName = null;
    ((TextView) viewUserLastName).removeTextChangedListener(viewUserLastNameTextWatcher);
    viewUserLastNameTextWatcher = null;
    viewUserLastName = null;

    // This is cleared last, so any later unbind fails the check above.
    this.target = null;
  }
}
