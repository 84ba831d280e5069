/*
 * Fragment for buying a ticket from a point of sale passed in its arguments. It shows the point of
 * sale's products, either as one block or in a spinner, then the chosen product's variants in a
 * second spinner, and builds one input row per variant extra (select, input, date, time or
 * date-time). The user's choices go into pickedProduct, pickedVariant and pickedExtrasList.
 * calculatePrice reads them to show the price, and onTicketBuy reads them to build
 * ParamsOrderTicket. Views must be bound in onCreateView before setInitialData writes to them, and
 * refreshData reruns setInitialData for a new point of sale. Payment runs through
 * CreateOrderAndMakePayment, whose callbacks restore the buy button and report back to the host
 * activity.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsOrderTicket;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.global.utils.CustomSpinnerAdapterTitleDescription;
import pl.raldeza.androidmobill.global.utils.TitleDescriptionItem;
import pl.raldeza.androidmobill.main.models.point_of_sale.ExtrasDates;
import pl.raldeza.androidmobill.main.models.point_of_sale.PickedExtras;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.ProductWithVariants;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;
import pl.raldeza.androidmobill.main.models.point_of_sale.VariantExtras;
import pl.raldeza.androidmobill.main.models.point_of_sale.VariantExtrasOptions;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.raldeza.androidmobill.util.MyDialogUtils;
import pl.raldeza.androidmobill.util.MyStringUtils;
import pl.selritia.androidmobill.Preferences;
import pl.selritia.androidmobill.dialogs.ChooseDateDialogFragment;

/**
 * Acts as the view of the buy-ticket contract and receives new point-of-sale data through
 * refreshData from the TicketsMPKFragment interface.
 */
public class TicketsMPKBuyTicketFragment extends Fragment implements TicketsMPKBuyTicketContract.View, TicketsMPKFragment.TicketMPKFragmentInterface {

    /**
     * Arguments key under which newInstance stores the serialized PointOfSale and onCreate reads
     * it back.
     */
    private static final String BUNDLE_KEY_TICKET = "BUNDLE_KEY_TICKET";

    /**
     * Filled by the Dagger component built in injectPresenter during onCreate, before any view
     * exists.
     */
    @Inject
    TicketsMPKBuyTicketPresenter buyOneTimeTicketPresenter;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; the payment callbacks null-check
     * it, so results that arrive after detach are not delivered.
     */
    private OnFragmentInteractionListener mListener;

    // GUI components
    @BindView(R.id.editTextPhone)
    protected EditText editTextPhone;
    @BindView(R.id.editTextUserFirstName)
    protected EditText editTextUserFirstName;
    @BindView(R.id.editTextUserLastName)
    protected EditText editTextUserLastName;
    @BindView(R.id.textViewTicketCount)
    protected TextView textViewTicketCount;
    @BindView(R.id.textViewPrice)
    protected TextView textViewPrice;
    @BindView(R.id.textViewPriceMobillon)
    protected TextView textViewPriceMobillon;
    @BindView(R.id.textViewPosTitle)
    protected TextView textViewPosTitle;
    @BindView(R.id.textViewPosDesc)
    protected TextView textViewPosDesc;
    @BindView(R.id.buttonMobillonsOn)
    protected Button buttonMobillonsOn;
    @BindView(R.id.buttonMobillonsOff)
    protected Button buttonMobillonsOff;
    @BindView(R.id.progessBarBuy)
    protected ProgressBar progressBarBuy;
    @BindView(R.id.buttonBuy)
    protected Button buttonBuy;
    @BindView(R.id.imageViewPOS)
    protected ImageView imageViewPOS;
    @BindView(R.id.countContainer)
    protected ViewGroup countContainer;
    @BindView(R.id.phoneContainer)
    protected ViewGroup phoneContainer;
    @BindView(R.id.userNameContainer)
    protected ViewGroup userNameContainer;
    @BindView(R.id.priceContainer)
    protected ViewGroup priceContainer;
    @BindView(R.id.oneProductContainer)
    protected ViewGroup oneProductContainer;
    @BindView(R.id.spinnerProducts)
    protected Spinner spinnerProducts;
    @BindView(R.id.spinnerVariants)
    protected Spinner spinnerVariants;
    @BindView(R.id.imageViewProductsIcon)
    protected ImageView imageViewProductsIcon;
    @BindView(R.id.variantsContainer)
    protected ViewGroup variantsContainer;
    @BindView(R.id.variantOptionsContainer)
    protected ViewGroup variantOptionsContainer;
    @BindView(R.id.imageViewVariantsIcon)
    protected ImageView imageViewVariantsIcon;

    //fields
    private User user;
    /**
     * Null when the fragment was built with the no-argument newInstance; setInitialData then stops
     * right after hiding the variant widgets.
     */
    private PointOfSale pointOfSale;
    // business logic
    private ProductWithVariants pickedProduct;
    /**
     * Variant whose flags drive the visible rows, the ticket maximum, the extras rows and the
     * price; null while no product with variants has been picked.
     */
    private Variant pickedVariant;
    /**
     * Holds one slot per entry of pickedVariant.getExtras(), at the same index as that entry's
     * row; null when the variant has no extras or while the variant is changing.
     */
    private List<PickedExtras> pickedExtrasList;
    /**
     * Starts at 1, is set by the number picker and is clamped to the variant maximum by
     * assertNumberOfTicketsIsInRange.
     */
    private int numberOfTickets = 1;
    /**
     * Last price shown on screen; onTicketBuy computes its own value rather than reading this one.
     */
    private int price = 0;
    /**
     * Set from the saved preference in setupMobillonLayoutSetup and flipped by the two toggle
     * buttons, which also save it; it is sent as buyByMobillons.
     */
    private boolean isMobillon = false;
    /**
     * Created anew on each buy click; regulationAcceptedStatusChanged forwards to it only once a
     * buy has started.
     */
    private CreateOrderAndMakePayment createOrderAndMakePayment;

    /**
     * The framework recreates fragments through this constructor, so data goes through the
     * arguments Bundle instead.
     */
    public TicketsMPKBuyTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves the arguments empty, so pointOfSale stays null until refreshData supplies one.
     */
    public static TicketsMPKBuyTicketFragment newInstance() {
        return new TicketsMPKBuyTicketFragment();
    }

    /**
     * The point of sale is stored as a Serializable in the arguments, so it is available again
     * when the system recreates the fragment.
     */
    public static TicketsMPKBuyTicketFragment newInstance(PointOfSale posTicket) {
        TicketsMPKBuyTicketFragment fragment = new TicketsMPKBuyTicketFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_TICKET, posTicket);
        fragment.setArguments(args);
        return fragment;
    }

    // Lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment came from the no-argument newInstance.
        if (getArguments() != null) {
            pointOfSale = (PointOfSale) getArguments().getSerializable(BUNDLE_KEY_TICKET);
        }
        injectPresenter();
        // Keeps this instance and its fields across configuration changes; only the view is
        // rebuilt, and onCreateView then runs setInitialData again.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerTicketsMPKBuyTicketComponent.builder().ticketsMPKBuyTicketPresenterModule(
                new TicketsMPKBuyTicketPresenterModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets_mpk_buy_ticket, container, false);
        // Binds the annotated view fields and the OnClick and OnTextChanged handlers to the
        // inflated layout, so it has to come before any use of those fields.
        ButterKnife.bind(this, view);
        // The user is reloaded from preferences every time the view is created, and the text
        // handlers below write the user's edits into this object.
        user = User.newInstanceFromPreferences();
        // Runs after binding because it writes into the bound views.
        setInitialData();
        // Gives the initial focus to the main layout rather than to the first edit field.
        view.findViewById(R.id.mainLayout).requestFocus();
        return view;
    }

    /**
     * Also fires when setInitialData sets the text, so after that the phone field holds the
     * displayed number and the prefix is null even before any edit.
     */
    @OnTextChanged(value = R.id.editTextPhone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void phoneNumberChanged(Editable s) {
        // The field shows the prefix and the number together, so it is kept whole as the number.
        user.phonePrefix = null;
        user.phone = s.toString();
    }

    @OnTextChanged(value = R.id.editTextUserFirstName, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void userFirstNameChanged(Editable s) {
        // The name fields are checked by validateUserNameRequirements only when the variant
        // requires a user name.
        user.firstName = s.toString();
    }

    @OnTextChanged(value = R.id.editTextUserLastName, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void userLastNameChanged(Editable s) {
        user.lastName = s.toString();
    }

    /**
     * Refreshes the whole screen from pointOfSale; product and variant picks go back to their
     * defaults, while numberOfTickets is kept but clamped.
     */
    private void setInitialData() {
        // Runs even when pointOfSale is null, because its first step hides the count, phone and
        // name rows.
        populateProductsAndVariants();
        if (pointOfSale == null)
            return;

        // Clamps the ticket count against the maximum of the variant that
        // populateProductsAndVariants just picked.
        assertNumberOfTicketsIsInRange();
        textViewPosTitle.setText(pointOfSale.getShortDescription());
        textViewPosDesc.setText(pointOfSale.getPosName());
        textViewTicketCount.setText(numberOfTickets + "");
        // Shows the price for the default variant, the current count and the current extras slots.
        calculatePrice();
        if (pointOfSale.getLogoUrl() != null && !pointOfSale.getLogoUrl().isEmpty()) {
            imageViewPOS.setVisibility(View.VISIBLE);
            // Picasso loads the logo asynchronously and fits it inside the image view without
            // cropping.
            Picasso.with(MyApplication.getApplication().getApplicationContext())
                    .load(pointOfSale.getLogoUrl())
                    .fit()
                    .centerInside()
                    .into(imageViewPOS);
        } else imageViewPOS.setVisibility(View.INVISIBLE);
        // The point of sale may name its own icons; an empty or unknown name falls back to the
        // basket and percentage drawables.
        imageViewProductsIcon.setImageResource(getIconResourceId(pointOfSale.getProductsIcon(), R.drawable.shopping_basket));
        imageViewVariantsIcon.setImageResource(getIconResourceId(pointOfSale.getVariantsIcon(), R.drawable.percentage));

        // Setting these texts triggers the three text handlers above, which write the shown values
        // back into user.
        editTextPhone.setText(user.getDisplayablePhoneNumber());
        editTextUserFirstName.setText(user.firstName);
        editTextUserLastName.setText(user.lastName);

        // Rebuilds the extras rows for the current variant; this discards any values already
        // picked in those rows.
        setVariantExtrasContainerData();
        setBuyButtonLabel();
    }

    /**
     * Builds one empty PickedExtras for each extras entry, so setPickedExtras and the spinner
     * listener can call set(index) on any row. With 3 extras the list holds placeholders at
     * indices 0, 1 and 2; without them set would throw IndexOutOfBoundsException.
     */
    private void preparePickedExtrasList() {
        if (pickedVariant == null || pickedVariant.getExtras() == null)
            return;
        pickedExtrasList = new ArrayList<>(pickedVariant.getExtras().size());
        for (int i = 0; i < pickedVariant.getExtras().size(); ++i)
            pickedExtrasList.add(new PickedExtras());
    }

    /**
     * Clears the old rows and the old picks first, so a variant without extras leaves nothing
     * behind from the previous variant.
     */
    private void setVariantExtrasContainerData() {
        variantOptionsContainer.removeAllViews();
        pickedExtrasList = null;
        if (pointOfSale == null || pickedVariant == null || pickedVariant.getExtras() == null)
            return;
        preparePickedExtrasList();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int counter = 0;
        // Each extras entry gets its own FrameLayout, and counter is the matching index into
        // pickedExtrasList.
        for (final VariantExtras extras : pickedVariant.getExtras()) {
            FrameLayout container = new FrameLayout(getContext());
            variantOptionsContainer.addView(container);
            // A null or unrecognized type leaves an empty container and an empty placeholder slot,
            // but counter still advances, so later rows keep their index.
            if (extras.getType() != null) {
                // Type names are matched exactly and case-sensitively.
                if (extras.getType().equals("select")) {
                    inflater.inflate(R.layout.variant_extra_spinner, container);
                    setVariantOptionSpinnerData(container, extras, counter);
                } else if (extras.getType().equals("input")) {
                    inflater.inflate(R.layout.variant_extra_edit, container);
                    setVariantOptionEditData(container, extras, counter);
                } else if (extras.getType().equals("datepicker")) {
                    // The date, time and date-time rows share one text layout; only their click
                    // behavior and formats differ.
                    inflater.inflate(R.layout.variant_extra_text, container);
                    setVariantOptionDatePicker(container, extras, counter);
                } else if (extras.getType().equals("timepicker")) {
                    inflater.inflate(R.layout.variant_extra_text, container);
                    setVariantOptionTimePicker(container, extras, counter);
                } else if (extras.getType().equals("datetimepicker")) {
                    inflater.inflate(R.layout.variant_extra_text, container);
                    setVariantOptionDateTimePicker(container, extras, counter);
                }
            }
            ++counter;
        }
    }

    /**
     * Passing -1 as the default lets a null, empty or unknown icon name leave the layout's own
     * icon in place.
     */
    private void setVariantOptionIcon(FrameLayout container, VariantExtras extras) {
        int icon = getIconResourceId(extras.getIcon(), -1);
        if (icon != -1) {
            ImageView imageView = (ImageView) container.findViewById(R.id.imageViewOption);
            imageView.setImageResource(icon);
        }
    }

    /**
     * A null or empty label hides the description view instead of showing an empty line.
     */
    private void setVariantOptionDescription(FrameLayout container, VariantExtras extras) {
        String desc = extras.getLabel();
        TextView textView = (TextView) container.findViewById(R.id.textViewOptionDescription);
        if (desc == null || desc.isEmpty())
            textView.setVisibility(View.GONE);
        else textView.setText(desc);
    }

    /**
     * Records a picked value with no price modifier and a false multiply flag, so input and picker
     * rows never change the price. It does nothing when the list is null or the index lies beyond
     * it, and it does not call calculatePrice.
     */
    private void setPickedExtras(int index, String name, String value) {
        if (pickedExtrasList == null || index >= pickedExtrasList.size())
            return;
        PickedExtras picked = new PickedExtras(
                name,
                value,
                null,
                false
        );
        pickedExtrasList.set(index, picked);
    }

    /**
     * Builds a spinner row whose items come from the option labels, in the same order as options,
     * so a spinner position indexes options directly.
     */
    private void setVariantOptionSpinnerData(FrameLayout container, final VariantExtras variantExtras, final int counter) {
        setVariantOptionIcon(container, variantExtras);
        setVariantOptionDescription(container, variantExtras);
        final List<VariantExtrasOptions> options = variantExtras.getOptions();


        if (options != null) {
            List<TitleDescriptionItem> titleDescriptionItems = new ArrayList<>();
            for (VariantExtrasOptions o : options)
                titleDescriptionItems.add(new TitleDescriptionItem(o.getLabel1(), o.getLabel2()));
            Spinner spinner = (Spinner) container.findViewById(R.id.spinnerOption);
            spinner.setAdapter(new CustomSpinnerAdapterTitleDescription(getContext(), R.layout.spinner_item_custom_title_desc, titleDescriptionItems));

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position is valid for options because the adapter items were built from
                    // options in the same order.
                    final VariantExtrasOptions option = options.get(position);
                    // Guards against a selection event that arrives after the extras list has been
                    // reset or resized for another variant.
                    if (pickedExtrasList == null || counter >= pickedExtrasList.size())
                        return;
                    // Unlike setPickedExtras, a select row carries the option's price modifier and
                    // multiply flag into the price calculation.
                    PickedExtras picked = new PickedExtras(
                            variantExtras.getName(),
                            option.getValue(),
                            option.getPriceModify(),
                            option.getMultiplyByNumberOfItems()
                    );
                    pickedExtrasList.set(counter, picked);

                    // Each choice recalculates the price, as one without a modifier drops the
                    // previous option's.
                    calculatePrice();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The listener is attached before this call, so the default option is recorded the
            // same way as a user's choice.
            spinner.setSelection(variantExtras.getDefaultValueIndex());
        }
    }

    /**
     * Builds a free-text row whose value is stored as typed, with no effect on the price.
     */
    private void setVariantOptionEditData(FrameLayout container, final VariantExtras variantExtras, final int counter) {
        setVariantOptionIcon(container, variantExtras);
        setVariantOptionDescription(container, variantExtras);

        final EditText editText = (EditText) container.findViewById(R.id.editTextOption);
        editText.setText(variantExtras.getDefaultValue());

        // Tracks whether a known keyboard value matched: "digits" gives a numeric keyboard,
        // "chars" plain text, "big" text in capitals; null or any other value falls back to plain
        // text.
        boolean setInputType = false;
        if (variantExtras.getKeyboard() != null) {
            if (variantExtras.getKeyboard().equals("digits")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                setInputType = true;
            } else if (variantExtras.getKeyboard().equals("chars")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                setInputType = true;
            } else if (variantExtras.getKeyboard().equals("big")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                setInputType = true;
            }
        }

        if (!setInputType)
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Records the default value at once, so a field the user never touches is still sent with
        // the order.
        setPickedExtras(counter, variantExtras.getName(), variantExtras.getDefaultValue());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces this row's slot on every edit; the price is not recalculated.
                setPickedExtras(counter, variantExtras.getName(), s.toString());
            }
        });
    }

    /**
     * Builds a date row that opens a DatePickerDialog bounded by the extras' min and max dates.
     */
    private void setVariantOptionDatePicker(FrameLayout container, final VariantExtras variantExtras, final int counter) {
        setVariantOptionIcon(container, variantExtras);
        setVariantOptionDescription(container, variantExtras);

        final TextView textView = (TextView) container.findViewById(R.id.textViewOption);

        // ExtrasDates supplies the starting date and optional bounds for this extras entry, read
        // with the date-only format.
        final ExtrasDates dates = new ExtrasDates(variantExtras, MyDateUtils.onlyDateWithoutTimeFormat2());
        String s = MyDateUtils.dateToString(dates.date, MyDateUtils.onlyDateWithoutTimeFormat2());
        textView.setText(s);
        // The starting date is recorded right away, so an untouched row still sends a value.
        setPickedExtras(counter, variantExtras.getName(), s);

        // This calendar lives as long as the row, so each reopening of the dialog starts on the
        // last picked date.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.date);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String s = MyDateUtils.dateToString(calendar.getTime(), MyDateUtils.onlyDateWithoutTimeFormat2());
                        textView.setText(s);
                        setPickedExtras(counter, variantExtras.getName(), s);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Bounds are applied only when present; without them the dialog allows any date.
                if (dates.minDate != null)
                    datePickerDialog.getDatePicker().setMinDate((dates.minDate.getTime()));
                if (dates.maxDate != null)
                    datePickerDialog.getDatePicker().setMaxDate((dates.maxDate.getTime()));
                datePickerDialog.show();
            }
        });
    }

    /**
     * Builds a time row that opens a 24-hour TimePickerDialog and keeps the chosen time within the
     * extras' bounds.
     */
    private void setVariantOptionTimePicker(FrameLayout container, final VariantExtras variantExtras, final int counter) {
        setVariantOptionIcon(container, variantExtras);
        setVariantOptionDescription(container, variantExtras);

        final TextView textView = (TextView) container.findViewById(R.id.textViewOption);

        final ExtrasDates dates = new ExtrasDates(variantExtras, MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat(), true);
        String s = MyDateUtils.dateToString(dates.date, MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat());
        textView.setText(s);
        setPickedExtras(counter, variantExtras.getName(), s);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.date);
        // Zeroing seconds and milliseconds means a chosen time equal to a bound's minute, with
        // zero seconds, is not treated as outside it.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute change; the day part stays that of dates.date.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        Date date = calendar.getTime();
                        // Clamps to the bounds one after the other: with minDate 08:00 and maxDate
                        // 20:00 on the calendar's day, picking 21:30 shows and records 20:00, and
                        // picking 07:15 gives 08:00.
                        if (dates.minDate != null && date.before(dates.minDate))
                            date = dates.minDate;
                        // The calendar takes the clamped time, so the next dialog opens on what is
                        // shown.
                        calendar.setTime(date);
                        if (dates.maxDate != null && date.after(dates.maxDate))
                            date = dates.maxDate;
                        calendar.setTime(date);
                        String s = MyDateUtils.dateToString(date, MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat());
                        textView.setText(s);
                        setPickedExtras(counter, variantExtras.getName(), s);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                timePickerDialog.show();
            }
        });
    }

    /**
     * Builds a date-time row that shows one format but stores another: variantPickerDateTimeFormat
     * on screen and winixDateFormat in the picked value.
     */
    private void setVariantOptionDateTimePicker(FrameLayout container, final VariantExtras variantExtras, final int counter) {
        setVariantOptionIcon(container, variantExtras);
        setVariantOptionDescription(container, variantExtras);

        final TextView textView = (TextView) container.findViewById(R.id.textViewOption);

        final ExtrasDates dates = new ExtrasDates(variantExtras, MyDateUtils.winixDateFormat());
        textView.setText(MyDateUtils.dateToString(dates.date, MyDateUtils.variantPickerDateTimeFormat()));

        String s = MyDateUtils.dateToString(dates.date, MyDateUtils.winixDateFormat());
        setPickedExtras(counter, variantExtras.getName(), s);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the bounds and the current date; the two trailing arguments
                // are passed as null.
                ChooseDateDialogFragment fragment = ChooseDateDialogFragment.newInstance(
                        dates.minDate,
                        dates.maxDate,
                        dates.date,
                        null,
                        null
                );
                fragment.setDateChoseListener(new ChooseDateDialogFragment.OnDateChoseListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Updating dates.date makes the next opening of the dialog start on this
                        // choice.
                        dates.date = date;
                        String s = MyDateUtils.dateToString(date, MyDateUtils.variantPickerDateTimeFormat());
                        textView.setText(s);
                        s = MyDateUtils.dateToString(date, MyDateUtils.winixDateFormat());
                        setPickedExtras(counter, variantExtras.getName(), s);
                    }
                });
                // The dialog is shown through the fragment manager under a fixed tag.
                fragment.show(getFragmentManager(), "CHOOSE_DATE_DIALOG_FRAGMENT");
            }
        });
    }

    /**
     * The phone row is shown when no variant is picked, and otherwise only if the variant requires
     * a phone number.
     */
    private void setPhoneNumberVisibility() {
        boolean display = true;
        if (pickedVariant != null)
            display = pickedVariant.isPhoneNumberRequired();
        if (display)
            phoneContainer.setVisibility(View.VISIBLE);
        else phoneContainer.setVisibility(View.GONE);
    }

    /**
     * The count row is hidden only when the maximum is exactly 1; with no variant it is hidden
     * too, while a maximum of 0 or above 1 shows it.
     */
    private void setNumberOfTicketsVisibility() {
        int max = 1;
        if (pickedVariant != null)
            max = pickedVariant.getMax();
        if (max == 1)
            countContainer.setVisibility(View.GONE);
        else countContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A maximum of 0 or less sets no limit. Otherwise a larger count is lowered: with max 3 and
     * count 5 the count becomes 3. With no variant, max is 1, so the count drops to 1.
     */
    private void assertNumberOfTicketsIsInRange() {
        int max = 1;
        if (pickedVariant != null)
            max = pickedVariant.getMax();
        if (max > 0 && numberOfTickets > max) {
            numberOfTickets = max;
            textViewTicketCount.setText(String.valueOf(numberOfTickets));
        }
    }

    /**
     * The name row is shown when no variant is picked, and otherwise only if the variant requires
     * a user name.
     */
    private void setUserNameVisibility() {
        boolean display = true;
        if (pickedVariant != null)
            display = pickedVariant.isUserNameRequired();
        if (display)
            userNameContainer.setVisibility(View.VISIBLE);
        else userNameContainer.setVisibility(View.GONE);
    }

    private void setUserDocumentVisibility() {
        boolean display = true;
        if (pickedVariant != null)
            display = pickedVariant.isUserDocumentRequired();
    }

    /**
     * The price row is hidden for a variant priced at 0 or less, and shown when no variant is
     * picked.
     */
    private void setPriceVisibility() {
        boolean display = true;
        if (pickedVariant != null)
            display = pickedVariant.getPrice() > 0;
        if (display)
            priceContainer.setVisibility(View.VISIBLE);
        else priceContainer.setVisibility(View.GONE);
    }

    /**
     * Applies every visibility rule for the current pickedVariant; it runs first in
     * updateAfterVariantChanged.
     */
    private void setVariantsWidgetsVisibility() {
        setNumberOfTicketsVisibility();
        setPhoneNumberVisibility();
        setUserNameVisibility();
        setUserDocumentVisibility();
        setPriceVisibility();
    }

    /**
     * Hides the count, phone and name rows; the price row is left as it is.
     */
    private void hideVariantsWidgets() {
        countContainer.setVisibility(View.GONE);
        phoneContainer.setVisibility(View.GONE);
        userNameContainer.setVisibility(View.GONE);
    }

    /**
     * Maps an icon name to a drawable through an exact, case-sensitive string switch; a null,
     * empty or unmatched name returns defaultId.
     */
    private static int getIconResourceId(String iconName, int defaultId) {
        if (iconName == null || iconName.isEmpty())
            return defaultId;

        switch (iconName) {
            case ("bagaz"):
                return R.drawable.icon_bagaz;
            case ("dog"):
                return R.drawable.icon_dog;
            case ("rower"):
                return R.drawable.icon_rower;
            case ("dowod"):
                return R.drawable.icon_user_document;
            case ("name"):
                return R.drawable.icon_user_name;
            case ("count"):
                return R.drawable.icon_count;
            case ("phone"):
                return R.drawable.icon_phone;
            case ("znizka"):
                return R.drawable.icon_znizka;
            case ("tickets"):
                return R.drawable.icon_tickets;
            case ("linia1"):
                return R.drawable.icon_line1;
            case ("linia2"):
                return R.drawable.icon_line2;
            case ("option_1"):
                return R.drawable.icon_option_1;
            case ("option_2"):
                return R.drawable.icon_option_2;
            case ("option_3"):
                return R.drawable.icon_option_3;
            case ("option_4"):
                return R.drawable.icon_option_4;
            case ("option_5"):
                return R.drawable.icon_option_5;
            case ("odsetki"):
                return R.drawable.icon_odsetki;
            case ("wozek"):
                return R.drawable.icon_wozek;
            case ("zakupy"):
                return R.drawable.icon_zakupy;
            case ("faktura"):
                return R.drawable.icon_faktura;
            case ("car"):
                return R.drawable.icon_car;
            case ("cel"):
                return R.drawable.icon_cel;
            case ("clock"):
                return R.drawable.icon_clock;
            default:
                return defaultId;
        }
    }

    /**
     * The variant selector is hidden only for a product with exactly one variant that has neither
     * name nor description; with no product, or with several variants, it is shown.
     */
    private void setVariantsVisibility() {
        boolean show = true;
        if (pickedProduct != null) {
            ArrayList<Variant> variants = pickedProduct.getVariants();
            if (variants != null && variants.size() == 1) {
                Variant variant = variants.get(0);
                // a single variant without name and description needs no selector
                if ((variant.getDescription() == null || variant.getDescription().isEmpty()) &&
                        (variant.getName() == null || variant.getName().isEmpty()))
                    show = false;
            }
        }
        if (show) {
            variantsContainer.setVisibility(View.VISIBLE);
        } else variantsContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the count picker only when the maximum is 0 or above 1, so a variant limited to one
     * ticket cannot change the count. With no variant the maximum is 0, and the picker opens with
     * that value.
     */
    @OnClick(R.id.textViewTicketCount)
    public void showNumberPickerDialog() {
        int maximum = 0;
        if (pickedVariant != null)
            maximum = pickedVariant.getMax();
        if (maximum == 0 || maximum > 1) {
            String okButton = getString(R.string.buy_ticket_count_dialog_set_button);
            String cancelButton = getString(R.string.buy_ticket_count_dialog_cancel_button);
            MyDialogUtils.showNumberPicker(getContext(), okButton, cancelButton,
                    R.layout.fragment_number_picker,
                    R.id.numberPicker,
                    numberOfTickets,
                    maximum,
                    new MyDialogUtils.MyNumberPickerDialogListener() {
                        @Override
                        public void onNumberChosen(int numberOfTicket) {
                            // Stores the chosen count, shows it and recalculates the price.
                            numberOfTickets = numberOfTicket;
                            textViewTicketCount.setText(numberOfTickets + "");
                            calculatePrice();
                        }

                        @Override
                        public void onPickerCanceled() {

                        }
                    });
        }
    }

    /**
     * Picks the point of sale's default product, not the first in the list, then builds the
     * product display, the variants and the payment toggles in that order. It stops early when
     * there is no point of sale, the product list is null or empty, or there is no default
     * product.
     */
    private void populateProductsAndVariants() {
        hideVariantsWidgets();
        if (pointOfSale == null || pointOfSale.getProductsWithVariants() == null ||
                pointOfSale.getProductsWithVariants().size() == 0 || pointOfSale.getDefaultProductWithVariants() == null)
            return;
        final ArrayList<ProductWithVariants> productsWithVariants = pointOfSale.getProductsWithVariants();
        pickedProduct = pointOfSale.getDefaultProductWithVariants();
        // A single product is shown as a fixed block; several products get the spinner.
        if (productsWithVariants.size() == 1)
            populateOneProduct();
        else populateMoreProducts();
        setVariantsVisibility();
        populateVariants();
        // Runs after populateVariants because it reads pickedVariant.
        setupMobillonLayoutSetup();
    }

    /**
     * Shows the single product's name and its description, passed through makeNewLines with ';' as
     * the separator.
     */
    private void populateOneProduct() {
        oneProductContainer.setVisibility(View.VISIBLE);
        spinnerProducts.setVisibility(View.GONE);
        TextView textViewTitle = (TextView) oneProductContainer.findViewById(R.id.textViewTitle);
        TextView textViewDesc = (TextView) oneProductContainer.findViewById(R.id.textViewDescription);
        if (textViewTitle != null)
            textViewTitle.setText(pickedProduct.getName());
        if (textViewDesc != null)
            textViewDesc.setText(MyStringUtils.makeNewLines(pickedProduct.getDescription(), ';'));
        // Removes any listener left on the hidden product spinner, so it cannot replace
        // pickedProduct.
        spinnerProducts.setOnItemSelectedListener(null);
    }

    /**
     * Fills the product spinner and preselects the default product by id.
     */
    private void populateMoreProducts() {
        oneProductContainer.setVisibility(View.GONE);
        spinnerProducts.setVisibility(View.VISIBLE);
        final ArrayList<ProductWithVariants> productsWithVariants = pointOfSale.getProductsWithVariants();
        int selectId = 0;
        ArrayList<TitleDescriptionItem> titleDescriptionItems = new ArrayList<>();
        // The listener is removed while the adapter and selection are replaced, so this setup does
        // not run the old listener.
        spinnerProducts.setOnItemSelectedListener(null);

        int counter = 0;
        for (ProductWithVariants product : productsWithVariants) {
            TitleDescriptionItem item = new TitleDescriptionItem(product.getName(), product.getDescription());
            titleDescriptionItems.add(item);
            // selectId stays 0 when no product id matches or the ids are null, so the first
            // product is preselected.
            if (product.getId() != null && product.getId().equals(pickedProduct.getId()))
                selectId = counter;
            counter++;
        }

        spinnerProducts.setAdapter(new CustomSpinnerAdapterTitleDescription(getContext(),
                R.layout.spinner_item_custom_title_desc, titleDescriptionItems));
        spinnerProducts.setSelection(selectId);
        spinnerProducts.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos,
                                       long id) {
                // A new product rebuilds the variants, which resets the picked variant, its extras
                // and the dependent rows.
                pickedProduct = productsWithVariants.get(pos);
                setVariantsVisibility();
                populateVariants();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Resets the variant state, then selects the product's default variant in the spinner by
     * identifier. getVariants must not return null here, and getDefaultVariant must not return
     * null when the list has entries.
     */
    private void populateVariants() {
        final ArrayList<Variant> variants = pickedProduct.getVariants();
        int selectId = 0;
        ArrayList<TitleDescriptionItem> titleDescriptionItems = new ArrayList<>();
        hideVariantsWidgets();
        pickedVariant = null;
        pickedExtrasList = null;
        // The listener is removed first so the adapter swap below does not run it with the old
        // product.
        spinnerVariants.setOnItemSelectedListener(null);

        if (variants.size() > 0) {
            pickedVariant = pickedProduct.getDefaultVariant();
            int counter = 0;
            for (Variant variant : variants) {
                TitleDescriptionItem item = new TitleDescriptionItem(variant.getName(), variant.getDescription());
                titleDescriptionItems.add(item);
                // Only non-null identifiers can match; with no match the first variant is shown.
                if (pickedVariant.getIdentifier() != null && variant.getIdentifier() != null &&
                        pickedVariant.getIdentifier().equals(variant.getIdentifier()))
                    selectId = counter;
                counter++;
            }
        }

        // The adapter is replaced even for an empty list, so no variants from the previous product
        // remain visible.
        spinnerVariants.setAdapter(new CustomSpinnerAdapterTitleDescription(getContext(),
                R.layout.spinner_item_custom_title_desc, titleDescriptionItems));

        if (variants.size() > 0) {
            spinnerVariants.setSelection(selectId);
            spinnerVariants.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos,
                                           long id) {
                    // Reads from the current product's list, which is the list the adapter was
                    // built from.
                    pickedVariant = pickedProduct.getVariants().get(pos);
                    updateAfterVariantChanged();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Runs whether or not variants exist; with none, pickedVariant is null and the visibility
        // rules use their defaults.
        updateAfterVariantChanged();
    }

    /**
     * The order matters: rows are shown for the new variant, the count is clamped to its maximum,
     * the extras rows and picks are rebuilt, and the price comes last so it uses the new count and
     * extras.
     */
    private void updateAfterVariantChanged() {
        setVariantsWidgetsVisibility();
        assertNumberOfTicketsIsInRange();
        setVariantExtrasContainerData();
        setBuyButtonLabel();
        calculatePrice();
    }

    // business logic
    private void calculatePrice() {
        // Without a variant the price display is left unchanged.
        if (pickedVariant == null)
            return;

        if (pickedVariant.getMob() != 0) {
            textViewPriceMobillon.setVisibility(View.VISIBLE);
            buttonMobillonsOff.setVisibility(View.VISIBLE);
            buttonMobillonsOn.setVisibility(View.VISIBLE);
        } else {
            textViewPriceMobillon.setVisibility(View.GONE);
            buttonMobillonsOff.setVisibility(View.GONE);
            buttonMobillonsOn.setVisibility(View.GONE);
        }

        // The variant computes the price from the count and the extras slots; the list may be null
        // or still hold placeholders.
        price = pickedVariant.calculatePrice(numberOfTickets, pickedExtrasList);

        if (isMobillon) {
            buttonMobillonsOff.setVisibility(View.GONE);
        } else {
            textViewPriceMobillon.setVisibility(View.GONE);
            buttonMobillonsOn.setVisibility(View.GONE);
        }

        textViewPriceMobillon.setVisibility(View.GONE);
        buttonMobillonsOff.setVisibility(View.GONE);
        buttonMobillonsOn.setVisibility(View.GONE);
        // The amount is formatted by priceToString with the currency appended.
        textViewPrice.setText(new StringBuilder().append(MyStringUtils.priceToString(price)).append(" zł"));

    }

    /**
     * With a payment value of 0 or less, only the off button is shown, and it is not clickable.
     * Otherwise the saved preference, default false, decides which toggle is shown.
     */
    private void setupMobillonLayoutSetup() {
        isMobillon = false;
        if (pickedVariant == null)
            return;
        textViewPriceMobillon.setText("---");
        if (pickedVariant.getMob() <= 0.0) {
            buttonMobillonsOff.setVisibility(View.VISIBLE);
            buttonMobillonsOff.setClickable(false);
            buttonMobillonsOn.setVisibility(View.GONE);
            isMobillon = false;
            textViewPriceMobillon.setVisibility(View.GONE);
        } else {
            isMobillon = Preferences.getBooleanFromSharedPreferences(getString(R.string.KEY_MOBILLON_PAYMENT), false);
            if (isMobillon) {
                buttonMobillonsOff.setVisibility(View.GONE);
                buttonMobillonsOn.setVisibility(View.VISIBLE);
            } else {
                buttonMobillonsOff.setVisibility(View.VISIBLE);
                buttonMobillonsOff.setClickable(true);
                buttonMobillonsOn.setVisibility(View.GONE);
            }
            textViewPriceMobillon.setVisibility(View.GONE);
        }
    }

    /**
     * The "on" button is shown while the option is active; tapping it turns the option off, saves
     * that, swaps the buttons and recalculates.
     */
    @OnClick(R.id.buttonMobillonsOn)
    public void onMobillonsOnClicked() {
        isMobillon = false;
        Preferences.setBooleanToSharedPreferences(getString(R.string.KEY_MOBILLON_PAYMENT), false);
        buttonMobillonsOff.setVisibility(View.VISIBLE);
        buttonMobillonsOn.setVisibility(View.GONE);
        textViewPriceMobillon.setVisibility(View.GONE);
        calculatePrice();
    }

    /**
     * Tapping the "off" button turns the option on, saves it, shows the alternative price view and
     * recalculates.
     */
    @OnClick(R.id.buttonMobillonsOff)
    public void onMobillonsOffClicked() {
        isMobillon = true;
        Preferences.setBooleanToSharedPreferences(getString(R.string.KEY_MOBILLON_PAYMENT), true);
        buttonMobillonsOff.setVisibility(View.GONE);
        buttonMobillonsOn.setVisibility(View.VISIBLE);
        textViewPriceMobillon.setVisibility(View.VISIBLE);
        calculatePrice();
    }

    // fragment interaction
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attach fail with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the app language and puts the buy button back in its idle state, clearing any
        // progress spinner left from before the pause.
        MyApplication.getApplication().restoreLanguage();
        onPaymentStatusChanged(true);
    }

    /**
     * Checks the first name before the last name, so only the first missing one is reported. It
     * reads user, which the text handlers keep up to date, and the caller must make sure
     * pickedVariant is not null.
     */
    private boolean validateUserNameRequirements() {
        if (pickedVariant.isUserNameRequired()) {
            if (user.firstName == null || user.firstName.isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.pos_user_first_name_is_required), Toast
                        .LENGTH_SHORT).show();
                return false;
            } else if (user.lastName == null || user.lastName.isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.pos_user_last_name_is_required), Toast
                        .LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private boolean validateBeforeMakingPayment() {
        // The user name check is the only validation run before payment.
        return validateUserNameRequirements();
    }

    protected void setBuyButtonLabel() {
        // The variant's own label takes priority; otherwise the default string resource is used.
        if (pickedVariant != null && pickedVariant.getButtonBigLabel() != null)
            buttonBuy.setText(pickedVariant.getButtonBigLabel());
        else buttonBuy.setText(R.string.kupuj_i_p_ac);
    }

    @OnClick(R.id.buttonBuy)
    protected void onTicketBuy() {
        // With no variant picked, or a failed validation, the click does nothing more than any
        // toast the validation shows.
        if (pickedVariant == null || !validateBeforeMakingPayment())
            return;

        CreateOrderAndMakePayment.OnUseCaseInteractionListener listener =
                new CreateOrderAndMakePayment.OnUseCaseInteractionListener() {
            @Override
            public void onGetOrderThrowable(Throwable throwable) {
                // Each callback checks getContext because the result may arrive after the fragment
                // is detached; the button is reset before the message is shown.
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    Toast.makeText(getContext(), getString(R.string.buy_ticket_error_processing_order), Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetOrderFailure(String message) {
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPaymentSuccess(long orderId, String message, boolean isMobillon) {
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    // A null or empty success message is replaced by the default completion text.
                    if (message == null || message.isEmpty())
                        message = getString(R.string.buy_ticket_transaction_completed);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                // The host is told about the bought order even when the fragment has no context,
                // as long as it is still attached.
                if (mListener != null)
                    mListener.ticketDetailsTicketBought(orderId, isMobillon);
            }

            @Override
            public void onPaymentInProgress() {
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    Toast.makeText(getContext(), getString(R.string.buy_ticket_payment_in_progress), Toast
                            .LENGTH_LONG).show();
                }
            }

            @Override
            public void onPaymentFailure(String message) {
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    // A failure without a message resets the button but shows no toast.
                    if (message != null)
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInspectionLook(String message) {
                if (getContext() != null) {
                    onPaymentStatusChanged(true);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNeedToLogin() {
                // Logging in is left to the host activity.
                if (mListener != null)
                    mListener.needToLogin();
            }
        };
        FragmentActivity fragmentActivity = getActivity();
        // A new use case is built for every click and kept so that regulation status changes can
        // be forwarded to it.
        createOrderAndMakePayment = new CreateOrderAndMakePayment(listener, fragmentActivity);
        // The button is hidden behind the progress bar until one of the callbacks or the
        // regulation handlers restores it.
        onPaymentStatusChanged(false);
        long companyId = pointOfSale.getCompanyId();
        String merchantId = pointOfSale.getMerchantId();
        int posIdentifier = pointOfSale.getIdentifier();
        String posName = pointOfSale.getDescription();
        String productName = pickedProduct.getName();
        String productDescription = pickedProduct.getDescription();
        String productData = pickedProduct.getProductData();
        String variantIdentifier = pickedVariant.getIdentifier();
        String variantTitle = pickedVariant.getName();
        String variantInfo = pickedVariant.getDescription();
        int numberOfItems = numberOfTickets;
        // The price is recomputed here from the current count and extras rather than read from the
        // price field.
        int price = pickedVariant.calculatePrice(numberOfTickets, pickedExtrasList);
        String priceLabel = pickedVariant.getDescription();
        boolean buyByMobillons = isMobillon;
        String productIdentifier = pickedProduct.getId();
        String posShortDescription = pointOfSale.getShortDescription();
        boolean isPhoneRequired = pickedVariant.isPhoneNumberRequired();
        boolean isUserNameRequired = pickedVariant.isUserNameRequired();
        boolean isDocumentNumberRequired = pickedVariant.isUserDocumentRequired();
        boolean displaySelectedBox = pickedVariant.isReverseOrder();
        ParamsOrderTicket paramsOrderTicket = new ParamsOrderTicket(companyId, merchantId, posIdentifier, posName,
                productName, productDescription, productData, variantIdentifier, variantTitle, variantInfo,
                numberOfItems, price, priceLabel, buyByMobillons, productIdentifier, posShortDescription, isPhoneRequired,
                isUserNameRequired, isDocumentNumberRequired, displaySelectedBox);
        // Extras are added after construction; the list may be null when the variant has none.
        paramsOrderTicket.addExtras(pickedExtrasList);
        paramsOrderTicket.setMessageSuccess(pickedVariant.getMessageSuccess());
        paramsOrderTicket.setMessageFail(pickedVariant.getMessageFail());
        // user carries the phone and names as edited on screen.
        createOrderAndMakePayment.execute(paramsOrderTicket, user);
    }

    /**
     * true shows the buy button and hides the progress bar; false does the reverse while a payment
     * runs.
     */
    private void onPaymentStatusChanged(boolean idleStatus) {
        if (idleStatus) {
            progressBarBuy.setVisibility(View.INVISIBLE);
            buttonBuy.setVisibility(View.VISIBLE);
        } else {
            progressBarBuy.setVisibility(View.VISIBLE);
            buttonBuy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetach() {
        // The keyboard is hidden before super.onDetach, while getActivity still returns the
        // activity.
        ActivityUtils.hideSoftKeyboard(getActivity());
        super.onDetach();
        mListener = null;
    }

    @Override
    public void refreshData(PointOfSale newPointOfSale) {
        pointOfSale = newPointOfSale;
        setInitialData();
    }

    //fragment changes listener
    public void regulationAcceptedStatusChanged(boolean isRegulationAccepted) {
        // Acts only while the fragment is resumed, attached and has started a buy. On rejection
        // the buy button is restored before the use case is told.
        if (isResumed() && getContext() != null && createOrderAndMakePayment != null) {
            if (!isRegulationAccepted) {
                progressBarBuy.setVisibility(View.INVISIBLE);
                buttonBuy.setVisibility(View.VISIBLE);
            }
            createOrderAndMakePayment.regulationAcceptedStatusChanged(isRegulationAccepted);
        }
    }

    public void regulationAcceptedStatusNotChanged() {
        // Restores the idle button without contacting the use case.
        if (isResumed() && getContext() != null) {
            progressBarBuy.setVisibility(View.INVISIBLE);
            buttonBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Host contract: ticketDetailsTicketBought receives the order id and payment flag after a
     * successful payment. needToLogin, which onNeedToLogin calls, is not declared here, so it
     * comes from FragmentAndBackstackInfo.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void ticketDetailsTicketBought(long orderId, boolean isMobillonPayment);
    }
}
