/*
 * Shows a full-screen dialog with one regulation's text, the company's name and logo, and buttons
 * to accept or reject it. onCreate reads the user id, local id and backend id from the arguments
 * and injects the database manager. onCreateView then draws the stored copy, or fetches the
 * regulation through GetRegulation when no usable copy exists; the success callback saves the
 * result under the local id and draws it. A button click sends the choice through
 * AcceptRegulation, and its success callback updates the local record and the pending-count
 * preference, tells the host activity and dismisses the dialog. The host activity must implement
 * OnRegulationAcceptedInterface, or onAttach throws.
 */
package pl.selritia.androidmobill.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.AcceptRegulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulation;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.R;
import pl.selritia.androidmobill.Preferences;

public class RegulationDialogFragment extends DialogFragment implements View.OnClickListener, GetRegulation.OnUseCaseInteractionListener, AcceptRegulation.OnUseCaseInteractionListener {
    public static final String DIALOG_TAG = "regulation_dialog_fragment";
    private static final String BUNDLE_REGULATION_BACKEND_ID = "regulationBackendId";
    private static final String BUNDLE_REGULATION_LOCAL_ID = "regulationLocalId";
    private static final String BUNDLE_REGULATION_USER_ID = "userId";
    /**
     * Set by injectDependencies in onCreate, so it is ready before onCreateView reads the stored
     * regulation.
     */
    @Inject
    DatabaseManager databaseManager;
    private ImageView companyLogoImageView;
    private TextView companyNameTextView;
    private TextView textViewProductName;
    private WebView regulationWebView;
    private Button noAcceptButton;
    private Button acceptButton;
    private ProgressBar progressBar;
    /**
     * Bound in onAttach and cleared in onDetach, so every callback checks it for null before using
     * it.
     */
    private OnRegulationAcceptedInterface mListener;

    /**
     * Read from the arguments in onCreate; each is -1 when the bundle or its key is absent.
     */
    private long userId;
    private long regulationLocalId;
    private long regulationBackendId;

    public RegulationDialogFragment() {
        // Required empty public constructor
    }

    /**
     * regulationId is the local database id. The values go into the arguments bundle rather than
     * fields, so onCreate can read them again when the fragment is recreated.
     */
    public static RegulationDialogFragment newInstance(long userId, long regulationId, long regulationBackendId) {
        RegulationDialogFragment fragment = new RegulationDialogFragment();
        Bundle args = new Bundle();
        args.putLong(BUNDLE_REGULATION_USER_ID, userId);
        args.putLong(BUNDLE_REGULATION_LOCAL_ID, regulationId);
        args.putLong(BUNDLE_REGULATION_BACKEND_ID, regulationBackendId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectDependencies();

        Bundle args = getArguments();
        // Defaults cover a null bundle, and getLong's -1 default covers a missing key.
        userId = -1;
        regulationLocalId = -1;
        regulationBackendId = -1;

        if (args != null) {
            userId = args.getLong(BUNDLE_REGULATION_USER_ID, -1);
            regulationLocalId = args.getLong(BUNDLE_REGULATION_LOCAL_ID, -1);
            regulationBackendId = args.getLong(BUNDLE_REGULATION_BACKEND_ID, -1);
        }
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    private void injectDependencies() {
        // Must run before onCreateView, which loads the regulation from the database.
        MyApplication.getApplication().getDatabaseManagerComponent().inject(this);
    }

    private void downloadRegulationFromServer() {
        // Runs asynchronously; the result comes back through onGetRegulationSuccess,
        // onGetRegulationFailure or onNeedToLogin.
        new GetRegulation(this).execute(regulationBackendId);
    }

    /**
     * Needs the views bound in onCreateView. The avatar path is appended to the backend base
     * string; a null or empty avatar hides the logo instead. Null content loads an empty page.
     */
    private void drawRegulation(Regulation regulation) {
        progressBar.setVisibility(View.GONE);
        companyNameTextView.setText(regulation.company_name);
        if (regulation.company_avatar != null && !regulation.company_avatar.isEmpty()) {
            String avatarURL = getString(R.string.rails_backend) + regulation.company_avatar;
            Picasso.with(getContext()).load(avatarURL).into(companyLogoImageView);
        } else {
            companyLogoImageView.setVisibility(View.GONE);
        }
        if (regulation.content != null) {
            regulationWebView.loadDataWithBaseURL(null, regulation.content, "text/html", "UTF-8", null);
        } else {
            regulationWebView.loadData("", "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public void onGetRegulationSuccess(Regulation regulation) {
        // Skips the result if the fragment is detached, if it is null, or if its id is not the
        // backend id that was requested.
        if (getContext() != null && regulation != null && regulation.id == regulationBackendId) {
            // The server's id is the backend id, so the ids are swapped before saving: with
            // backend 42 and local 7, backendId becomes 42 and id becomes 7, and updateRegulation
            // then writes local row 7.
            regulation.backendId = regulationBackendId;
            regulation.id = regulationLocalId;
            regulation.userId = userId;
            databaseManager.updateRegulation(regulation);
            drawRegulation(regulation);
        }
    }

    @Override
    public void onGetRegulationFailure(String errorMessage) {
        // Views are touched only while attached, and a toast appears only when a message is given.
        if (getContext() != null) {
            progressBar.setVisibility(View.GONE);
            if (errorMessage != null) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNeedToLogin() {
        if (mListener != null) {
            mListener.needToLogin();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regulation_dialog_fragment, container, false);

        // UI
        companyLogoImageView = (ImageView) view.findViewById(R.id.companyLogoImageView);
        companyNameTextView = (TextView) view.findViewById(R.id.companyNameTextView);
        regulationWebView = (WebView) view.findViewById(R.id.regulationWebView);
        noAcceptButton = (Button) view.findViewById(R.id.noAcceptButton);
        acceptButton = (Button) view.findViewById(R.id.acceptButton);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noAcceptButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        // Load regulation from db or download from server
        Regulation regulation = databaseManager.loadRegulation(regulationLocalId);
        // A missing row and null or empty content all trigger a download; the progress bar stays
        // visible until a callback hides it.
        if (regulation == null || regulation.content == null || regulation.content.isEmpty()) {
            downloadRegulationFromServer();
        } else {
            drawRegulation(regulation);
        }
        return view;
    }

    /**
     * Shows progress while both ids and the choice are sent; the result arrives in
     * onRegulationConfirmationSaveSuccess or onRegulationConfirmationSaveFailure.
     */
    public void regulationStatusChanged(boolean regulationAccepted) {
        progressBar.setVisibility(View.VISIBLE);
        new AcceptRegulation(this).execute(regulationLocalId, regulationBackendId, regulationAccepted);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view do nothing.
        if (v.getId() == R.id.noAcceptButton) {
            regulationStatusChanged(false);
        }
        if (v.getId() == R.id.acceptButton) {
            regulationStatusChanged(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener this dialog accepts.
        if (context instanceof OnRegulationAcceptedInterface) {
            mListener = (OnRegulationAcceptedInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRegulationAcceptedInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRegulationConfirmationSaveSuccess(long regulationLocalId, long regulationBackendId, boolean regulationAccepted) {
        // The local record changes only after the server has saved the choice. The count of
        // regulations still needing confirmation for this user is then recomputed and stored in
        // preferences.
        databaseManager.updateRegulationConfirmation(regulationLocalId, regulationAccepted);
        Preferences.setIntToSharedPreferences("preferences_needed_regulations_to_confirm", databaseManager.findNeededRegulationsToConfirm(userId));

        if (getContext() != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (mListener != null) {
            mListener.regulationAcceptedStatusChanged(regulationLocalId, regulationBackendId, regulationAccepted);
        }
        // Dismissing only while resumed avoids committing the fragment transaction after the
        // activity may have saved its state.
        if (isResumed()) {
            dismiss();
        }
    }

    @Override
    public void onRegulationConfirmationSaveFailure(String errorMessage) {
        if (getContext() != null && errorMessage != null) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        // The dialog closes on failure as well, and the local confirmation is left unchanged.
        if (isResumed()) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or an outside touch reports to the host that the status did not change.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.regulationAcceptedStatusNotChanged(regulationLocalId, regulationBackendId);
        }
    }

    /**
     * Callbacks the host activity receives when the user confirms the regulation or cancels the
     * dialog.
     */
    public interface OnRegulationAcceptedInterface extends FragmentAndBackstackInfo {
        void regulationAcceptedStatusChanged(long regulationLocalId, long regulationBackendId, boolean regulationAccepted);

        void regulationAcceptedStatusNotChanged(long regulationLocalId, long regulationBackendId);
    }
}
