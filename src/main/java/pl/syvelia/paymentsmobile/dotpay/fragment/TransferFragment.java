/*
 * Shows the payment instructions for a transfer-style channel that the shared payment model
 * already holds, lets the user act on them, and then checks the payment's status. onCreateView
 * inflates the layout and styles the buttons. It then reads the MIME type of the first instruction
 * resource to pick a telephone, HTML or PDF presentation, and each of these fills parameter rows
 * from the first instruction and wires the action button. The control button restarts loader 0,
 * whose callbacks build a status loader from the same model's operation token and number. When
 * that loader yields a payment result, the result is stored in the data manager and the host
 * activity is replaced by the payment result screen.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.ParamsAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.ParamsInflater;
import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.events.GoToBankSiteEvent;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.TransactionStatusLoader;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Instruction;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Operation;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Payment_instruction;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.Clipboard;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class TransferFragment extends Fragment {

    /**
     * Request code sent with the storage permission request made from the PDF download button.
     */
    private static final int PERMISSIONS_REQ_CODE = 111;
    LinearLayout channelHolder;
    ImageView channelImage;
    Button ctrlButton;
    TextView iconTv;
    TextView infoPaymentText;
    LinearLayout mainHolderLl;
    PaymentModel paymentModel;
    Button transactionPaymentBtn;
    /**
     * Handed to every parameter row through ParamsInflater; a tap on a row's clipboard icon copies
     * that row's text and confirms it with a toast.
     */
    OnClipboardListener onClipboardListener = new OnClipboardListener() {
        public void onSelectClipboardIcon(String text) {
            TransferFragment.this.copyUserInput(text);
        }
    };

    /**
     * Callbacks for the transaction status loader. onCreateLoader reads the payment model's
     * instruction result and its operation, so that result must already be set in the data manager
     * before the control button is pressed.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>> transactionStatusCallback = new LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>>() {
        public Loader<AsyncResult<PaymentResult, Exception>> onCreateLoader(int id, Bundle args) {
            PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
            Operation operation = paymentModel.getPaymentInstructionResult().getPaymentInstruction().getOperation();
            return new TransactionStatusLoader(TransferFragment.this.getActivity(), paymentModel.getRecipientId(), operation.getToken(), operation.getNumber(), paymentModel.getLanguage());
        }

        // An exception resets the loader first, but a non-null result is still handled below. When
        // data is present, it is stored and the result screen started from a Handler message, so
        // that work runs after onLoadFinished has returned instead of inside the loader callback.
        public void onLoadFinished(Loader<AsyncResult<PaymentResult, Exception>> loader, AsyncResult<PaymentResult, Exception> result) {
            if (result.getException() != null) {
                loader.reset();
            }
            if (result.getData() != null) {
                final PaymentResult paymentResult = result.getData();
                new Handler() {
                    public void handleMessage(Message msg) {
                        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
                        TransferFragment.this.handleFinalStatus();
                    }
                }.sendEmptyMessage(1);
                return;
            }
            // Reached whenever no payment result came back, with or without an exception. Nothing
            // is shown to the user, and a later tap on the control button queries again.
            loader.reset();
        }

        public void onLoaderReset(Loader<AsyncResult<PaymentResult, Exception>> loader) {
        }
    };

    /**
     * Takes no arguments; everything the fragment displays comes from the shared payment model.
     */
    public static TransferFragment newInstance() {
        return new TransferFragment();
    }

    /**
     * initView must run first, because setStyle, setButtonListener and populateParamsView all use
     * the view fields it assigns. The layout is inflated without a parent, so layout params from
     * the container are not applied.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_e_transfer_view, null);
        initView(root);
        setStyle();
        setButtonListener(this.ctrlButton);
        populateParamsView();
        return root;
    }

    private void initView(ViewGroup root) {
        this.channelHolder = (LinearLayout) root.findViewById(R.id.channelHolder);
        this.mainHolderLl = (LinearLayout) root.findViewById(R.id.mainHolderLl);
        this.infoPaymentText = (TextView) root.findViewById(R.id.infoPaymentText);
        this.transactionPaymentBtn = (Button) root.findViewById(R.id.transactionPaymentBtn);
        this.channelImage = (ImageView) root.findViewById(R.id.imageIcon);
        this.iconTv = (TextView) root.findViewById(R.id.brandNameTv);
        // The control button lives inside the included navigation view, so it is looked up within
        // that view instead of the root.
        this.ctrlButton = (Button) root.findViewById(R.id.dpsdk_navigation_button).findViewById(R.id.ctrlButton);
    }

    /**
     * Both buttons get the same configured text color and background resource.
     */
    private void setStyle() {
        this.transactionPaymentBtn.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        this.ctrlButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(this.transactionPaymentBtn, Configuration.getButtonBackgroundColorResource());
        ResourcesHelper.setButtonStyle(this.ctrlButton, Configuration.getButtonBackgroundColorResource());
    }

    /**
     * Stores the payment model in the field that initChannelHolder later reads. Only the first
     * instruction resource is used, and its parsed MIME type picks the view. For example, TEL
     * gives a dial button, while TEXT_HTML hides the button and makes the channel header
     * clickable.
     */
    private void populateParamsView() {
        this.paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        Payment_instruction paymentInstruction = this.paymentModel.getPaymentInstructionResult().getPaymentInstruction();
        InstructionResource instructionResource = (InstructionResource) paymentInstruction.getInstructionResources().get(0);
        List<Instruction> instructions = paymentInstruction.getInstruction();
        MimeType mimeType = instructionResource.parseMimeType();
        determineTransactionVieType(instructionResource, mimeType, instructions);
        // Runs after the type-specific setup. It shows the last selected channel's logo, loaded
        // asynchronously by Picasso from its URL, and the channel's name in the header.
        initChannelHolder();
    }

    private void initChannelHolder() {
        String imageUrl = this.paymentModel.getLastSelectedChannel().getLogo();
        String imageTitle = this.paymentModel.getLastSelectedChannel().getName();
        Picasso.with(getActivity()).load(imageUrl).into(this.channelImage);
        this.iconTv.setText(imageTitle);
    }

    /**
     * Any MIME type other than the three handled ones falls to default and leaves the instruction
     * text, parameter rows and action button exactly as the layout defines them. The boolean is
     * true only for HTML, and it reaches ParamsInflater as anotherChannelEnabled.
     */
    private void determineTransactionVieType(InstructionResource insResource, MimeType mimeType, List<Instruction> instructions) {
        switch (mimeType) {
            case TEL:
                initTelTypeView(insResource);
                initPaymentParamView(instructions, false);
                return;
            case TEXT_HTML:
                initTextHtmlTypeView();
                initPaymentParamView(instructions, true);
                return;
            case APPLICATION_PDF:
                initPdfTypeView(insResource);
                initPaymentParamView(instructions, false);
                return;
            default:
                return;
        }
    }

    /**
     * Only the first instruction is used. Its text becomes the info line, and its params become
     * rows appended under mainHolderLl.
     */
    private void initPaymentParamView(List<Instruction> instructions, boolean anotherChannelEnabled) {
        Instruction instruction = instructions.get(0);
        this.infoPaymentText.setText(instruction.getText());
        populateInstructionSection(instruction, this.mainHolderLl, new ParamsAdapter(new ParamsInflater(getActivity(), this.onClipboardListener, anotherChannelEnabled), getActivity()));
    }

    /**
     * Sets the label and makes the button visible, attaches the dial listener, then shows the
     * channel header.
     */
    private void initTelTypeView(InstructionResource insResource) {
        initTelTransactionBtn(R.string.dpsdk_call_btn_info);
        makeCall(insResource, this.transactionPaymentBtn);
        ViewHelper.setVisible(this.channelHolder, true);
    }

    /**
     * HTML channel: there is no action button. A tap on the channel header posts GoToBankSiteEvent
     * on the default EventBus for whichever subscriber handles it.
     */
    private void initTextHtmlTypeView() {
        initTextHtmlTransactionBtn();
        setChannelHolderListener(this.channelHolder);
    }

    /**
     * The download listener is attached before the button is labelled and shown, and the channel
     * header is made visible as well.
     */
    private void initPdfTypeView(InstructionResource insResource) {
        downloadPDF(insResource, this.transactionPaymentBtn);
        initPdfTransactionBtn();
        ViewHelper.setVisible(this.channelHolder, true);
    }

    private void initTelTransactionBtn(int infoId) {
        this.transactionPaymentBtn.setText(infoId);
        this.transactionPaymentBtn.setVisibility(View.VISIBLE);
    }

    private void initTextHtmlTransactionBtn() {
        this.transactionPaymentBtn.setVisibility(View.GONE);
        this.channelHolder.setVisibility(View.VISIBLE);
    }

    private void initPdfTransactionBtn() {
        this.transactionPaymentBtn.setText(R.string.dpsdk_download_btn_info);
        this.transactionPaymentBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the text to the system clipboard through the legacy android.text ClipboardManager,
     * then shows a toast that formats the text into a string resource.
     */
    private void copyUserInput(String newString) {
        new Clipboard((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).save(newString);
        informUser(newString);
    }

    private void informUser(String newString) {
        Toast.makeText(getContext(), String.format(getContext().getString(R.string.dpsdk_InputSavedInClipboard), newString), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the adapter first, then builds a view for each position with no recycled view and no
     * parent, appending them in the order of the params. For example, three params give three rows
     * added under destination in that same order.
     */
    private static void populateInstructionSection(Instruction ins, LinearLayout destination, ParamsAdapter paramsAdapter) {
        for (Param param : ins.getParams()) {
            paramsAdapter.add(param);
        }
        for (int i = 0; i < paramsAdapter.getCount(); i++) {
            destination.addView(paramsAdapter.getView(i, null, null));
        }
    }

    /**
     * The resource URL goes unchanged to ACTION_DIAL, so the dialer opens with it filled in. No
     * call is placed without the user.
     */
    private void makeCall(final InstructionResource insResource, Button transactionPaymentButton) {
        transactionPaymentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(insResource.getUrl()));
                TransferFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * On API 23 and later, both read and write storage permission must already be granted for the
     * download to start. Otherwise a permission request is sent with PERMISSIONS_REQ_CODE, the tap
     * ends there, and the user must tap again once permission is granted. Below API 23 the
     * download starts at once.
     */
    private void downloadPDF(final InstructionResource insResource, Button transactionPaymentButton) {
        transactionPaymentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionExternalStorage = TransferFragment.this.getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                    int permissionWriteStorage = TransferFragment.this.getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (permissionExternalStorage == PackageManager.PERMISSION_GRANTED && permissionWriteStorage == PackageManager.PERMISSION_GRANTED) {
                        TransferFragment.this.writeFileToExternalStorage(insResource);
                        return;
                    } else {
                        TransferFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, TransferFragment.PERMISSIONS_REQ_CODE);
                        return;
                    }
                }
                TransferFragment.this.writeFileToExternalStorage(insResource);
            }
        });
    }

    /**
     * Hands the URL to the system DownloadManager, which saves it under a fixed name in the public
     * Downloads directory and reports completion with its own notification. The toast appears
     * before enqueueing, and the download continues outside this fragment.
     */
    private void writeFileToExternalStorage(InstructionResource insResource) {
        Toast.makeText(getActivity(), getActivity().getString(R.string.dpsdk_file_downloading_info), Toast.LENGTH_LONG).show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(insResource.getUrl()));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "file");
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private void setChannelHolderListener(LinearLayout destination) {
        destination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventBus.getDefault().post(new GoToBankSiteEvent());
            }
        });
    }

    /**
     * Each tap on the navigation button starts a fresh status query.
     */
    private void setButtonListener(Button ctrlButton) {
        ctrlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TransferFragment.this.getTransactionStatus();
            }
        });
    }

    /**
     * restartLoader discards any earlier loader with id 0, so every call issues a new query even
     * if a previous one already finished.
     */
    private void getTransactionStatus() {
        getActivity().getSupportLoaderManager().restartLoader(0, null, this.transactionStatusCallback);
    }

    private void handleFinalStatus() {
        startPaymentResultActivity();
    }

    /**
     * The host activity is finished before the result activity starts; the transition animation is
     * then applied through that same activity reference.
     */
    private void startPaymentResultActivity() {
        getActivity().finish();
        startActivity(new Intent(getActivity(), PaymentResultActivity.class));
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }
}
