/*
 * Shows the outcome of a payment on one screen and, while the outcome is still pending, polls for
 * its final status. onCreateView reads the current payment model and result from the SDK's data
 * manager and takes one of three paths. An interrupted transaction with transaction info is
 * fetched through a support Loader, one without it goes straight to setFinalStatus, and otherwise
 * determineStatus renders the state the result already holds. NEW and PROCESSING states start a
 * 30-second WaitingTimer whose ticks request the status on background threads and hand each answer
 * to handleFinalStatus on the main thread. The shared paymentResult field feeds the status text
 * and the finish button, which posts the result on EventBus, clears the data manager and closes
 * the activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.TransactionStatusLoader;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.view.PaymentDetailsResultView;
import pl.syvelia.paymentsmobile.dotpay.view.PaymentStatusResultView;

/**
 * Every render method uses the four view fields, so they must be bound by setUpView in
 * onCreateView before any state handling runs.
 */
public class ResultFragment extends BaseFragment
{
	private static final String TAG = ResultFragment.class.getCanonicalName();

	PaymentStatusResultView paymentStatusResultView;
	PaymentDetailsResultView paymentDetailsResultView;
	ProgressBar progressBar;
	Button controlBtn;

	/**
	 * Total countdown of 30000 ms with a tick every 1000 ms; both values are passed to each
	 * WaitingTimer built in waitingTimer_Tick.
	 */
	private final long startTime = 30000;
	private final long interval = 1000;
	/**
	 * Set from the data manager in onCreateView and replaced by each polled result on the main
	 * thread; setStatusText reads its number and onFinishClickListener posts it.
	 */
	private PaymentResult paymentResult;
	private PaymentModel paymentModel;
	/**
	 * Assigned only in waitingTimer_Tick, so it stays null unless a NEW or PROCESSING view was
	 * shown; onDestroyView checks for that.
	 */
	WaitingTimer waitingTimer;
	/**
	 * Set on the main thread when a tick starts a request and cleared on the worker or UI thread
	 * when it ends; volatile makes the clear visible to the next tick.
	 */
	private volatile boolean statusRequestInFlight;

	public static ResultFragment newInstance()
    {
		return new ResultFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_result, null);
        // setUpView must run before setStyle and the status handling, since both dereference the
        // bound views.
        setUpView(view);
        setStyle();
		paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

        paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
		// Copies the model's language into the result so the loader request, which reads it from
		// the data manager's result, sends it.
		paymentResult.setPaymentLanguage(paymentModel.getLanguage());
        // Example: an interrupted result with transaction info starts the loader and shows nothing
        // until it answers; an interrupted one without info shows the pending screen at once with
        // no request.
        if(paymentResult.isTransactionInterrupted())
        {
            if(paymentResult.isHasTransactionInfo())
                getTransactionStatus();
            else
                setFinalStatus(paymentResult);
        }
        else
            determineStatus();

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Cancelling stops further ticks from starting status requests and keeps onFinish from
		// touching views after they are released.
		if (waitingTimer != null)
			waitingTimer.cancel();
		super.onDestroyView();
	}

    private void setUpView(ViewGroup root)
    {
        paymentStatusResultView = (PaymentStatusResultView) root.findViewById(R.id.paymentStatusView);
        paymentDetailsResultView = (PaymentDetailsResultView) root.findViewById(R.id.PaymentDetailsView);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        controlBtn = (Button) root.findViewById(R.id.rControlBtn);
    }

    private void setStyle()
    {
        // Text and background colours come from Configuration rather than the layout.
        controlBtn.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(controlBtn, Configuration.getButtonBackgroundColorResource());
    }

	private void determineStatus()
	{
		// The details view is filled first so it is ready when a completed or rejected state makes
		// it visible.
		paymentDetailsResultView.setPaymentResultView(paymentResult);

		if(paymentResult != null)
        {
			// The control value from the model is attached before handleStatus saves the result,
			// so the stored record carries it.
			paymentResult.setControl(paymentModel.getControl());
			handleStatus(paymentResult);
		}
	}

	/**
	 * Saves first, then picks the view for the state; any state outside the four cases leaves the
	 * inflated layout unchanged. Example: PROCESSING leads to initProcessingStateView, which
	 * starts the timer.
	 */
	private void handleStatus(PaymentResult paymentResult)
	{
		// Saving before rendering means the record is written with the recipient id whatever state
		// follows.
		saveTransactionResults(paymentResult);

		StateType stateType = paymentResult.getStateType();

		switch (stateType)
		{
			case COMPLETED:
                L.d("ResultFragment.COMPLETED");
                initCompletedStateView(paymentResult);
				break;

			case NEW:
                L.d("ResultFragment.NEW");
                initNewStateView();
				break;

			case PROCESSING:
                L.d("ResultFragment.PROCESSING");
                initProcessingStateView(paymentResult);
				break;

			case REJECTED:
                L.d("ResultFragment.REJECTED");
                initRejectedStateView();
				break;
			default:
				break;
		}
	}

    /**
     * Rejected is final: the progress bar is hidden and the button only ends the flow.
     */
    private void initRejectedStateView()
    {
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_rejected);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_rejected)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.error_state);

        if(Configuration.isPaymentDetailsResultEnable())
        {
            paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }
        controlBtn.setText(R.string.dpsdk_ok_button);
        progressBar.setVisibility(View.GONE);
        controlBtn.setOnClickListener(onFinishClickListener);
    }

    /**
     * Differs from the NEW view only in its status colour, in passing the result to
     * OnClickHelper.handleOneClick, and in not colouring the hidden details status.
     */
    private void initProcessingStateView(PaymentResult paymentResult)
    {
        OnClickHelper.handleOneClick(paymentResult);
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
        paymentDetailsResultView.setVisibility(View.GONE);
        controlBtn.setText(R.string.dpsdk_button_status_text);
        // Each waiting state starts a fresh timer before the stop listener is attached, so
        // onWaitingStopClickListener always finds waitingTimer set.
        waitingTimer_Tick();
        progressBar.setVisibility(View.VISIBLE);
        controlBtn.setOnClickListener(onWaitingStopClickListener);
    }

    private void initNewStateView()
    {
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
        paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
        paymentDetailsResultView.setVisibility(View.GONE);
        controlBtn.setText(R.string.dpsdk_button_status_text);
        waitingTimer_Tick();
        progressBar.setVisibility(View.VISIBLE);
        controlBtn.setOnClickListener(onWaitingStopClickListener);
    }

    /**
     * Unlike the rejected view, this one leaves the progress bar as the layout set it and starts
     * no timer.
     */
    private void initCompletedStateView(PaymentResult paymentResult)
    {
        OnClickHelper.handleOneClick(paymentResult);
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_executed);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_executed)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.correct_state);

        if(Configuration.isPaymentDetailsResultEnable())
        {
            paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }
        controlBtn.setText(R.string.dpsdk_ok_button);
        controlBtn.setOnClickListener(onFinishClickListener);
    }

    /**
     * Only COMPLETED and REJECTED cancel the timer and change the screen; NEW and PROCESSING just
     * log, so ticks continue. Example: a poll returning PROCESSING at 10 s changes nothing, and
     * one returning COMPLETED at 12 s cancels the timer and shows the OK button.
     */
    private void handleFinalStatus(PaymentResult paymentResult)
    {
        Log.d(TAG, "handleFinalStatus: ");
        StateType stateType = paymentResult.getStateType();

        switch (stateType)
        {
            case COMPLETED:
                L.d("handleFinalStatus -> FragmentResult.COMPLETED");
                // waitingTimer is non-null here because handleFinalStatus is reached only from a
                // tick's result, which requires a running timer.
                waitingTimer.cancel();
                progressBar.setVisibility(View.GONE);
                paymentStatusResultView.setVisibility(View.VISIBLE);
                paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_executed);
                paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_executed)));
                paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.correct_state);

                if(Configuration.isPaymentDetailsResultEnable())
                {
                    paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    paymentDetailsResultView.setVisibility(View.VISIBLE);
                }
                controlBtn.setText(R.string.dpsdk_ok_button);
                controlBtn.setOnClickListener(onFinishClickListener);
                break;

            case NEW:
                L.d("handleFinalStatus -> FragmentResult.NEW");
                break;

            case PROCESSING:
                L.d("handleFinalStatus -> FragmentResult.PROCESSING");
                break;

            case REJECTED:
                Log.d(TAG, "handleFinalStatus: Rejected");
                L.d("handleFinalStatus -> FragmentResult.REJECTED");
                waitingTimer.cancel();
                paymentStatusResultView.setVisibility(View.VISIBLE);
                paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_rejected);
                paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_rejected)));
                paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.error_state);

                if(Configuration.isPaymentDetailsResultEnable())
                {
                    paymentDetailsResultView.setVisibility(View.VISIBLE);
                    paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                }
                controlBtn.setText(R.string.dpsdk_ok_button);
                progressBar.setVisibility(View.GONE);
                controlBtn.setOnClickListener(onFinishClickListener);
                break;

            default:
                break;
        }
    }

	/**
	 * Runs on the main thread from handleStatus and the loader, and on a worker thread from
	 * onTick. An SQLException is logged and swallowed, so a failed write never stops the screen
	 * from rendering.
	 */
	public void saveTransactionResults(PaymentResult paymentResult)
	{
		try
		{
			addMissingData(paymentResult);
			// The recipient id is added in every case; the database update happens only when
			// Configuration enables saving.
			if(Configuration.isSaveTransactionResultsMethod())
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
		}
		catch (SQLException e)
		{
			L.d(TAG + e.getMessage());
			e.printStackTrace();
		}
	}

	private void addMissingData(PaymentResult paymentResult)
	{
		// The recipient id is read from the data manager's current payment model, so a result
		// returned by the server gets it before being stored.
		paymentResult.setRecipientId(AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId());
	}

	/**
	 * Joins the info text, the number of the paymentResult field and the given status with single
	 * spaces. Example: info I, number 42 and status S give "I 42 S".
	 */
	private String setStatusText(String status)
	{
		return new StringBuffer().append(getString(R.string.dpsdk_state_detail_info))
				.append(" " + paymentResult.getNumber() + " ").append(status)
				.toString();

	}

	/**
	 * Non-static inner class, so its callbacks read and write the fragment's fields directly;
	 * onFinish runs only if the 30 s pass without a cancel.
	 */
	public class WaitingTimer extends CountDownTimer
	{
		public WaitingTimer(long startTime, long interval)
		{
			super(startTime, interval);
		}

		@Override
		public void onFinish()
		{
			// Reached when no final state arrived in time. It shows the waiting status and
			// switches the button to the finish listener, so the user can leave without a final
			// result.
			progressBar.setVisibility(View.GONE);
			paymentStatusResultView.setVisibility(View.VISIBLE);
			paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
			paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
			paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
			controlBtn.setText(R.string.dpsdk_button_status_text);

            if(Configuration.isPaymentDetailsResultEnable())
            {
                paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                paymentDetailsResultView.setVisibility(View.VISIBLE);
            }

			controlBtn.setText(R.string.dpsdk_ok_button);
			controlBtn.setOnClickListener(onFinishClickListener);
			controlBtn.setText(R.string.dpsdk_ok_button);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// CountDownTimer delivers ticks on the main thread, where Android forbids network
			// calls, so a tick starts its own thread for the status request unless the previous
			// one is still running. With the timer's 30000 ms and 1000 ms, that is up to about
			// 30 requests.
			if (statusRequestInFlight)
				return;
			statusRequestInFlight = true;
			// Captured at tick time so the worker thread uses a fixed result even if a finished
			// request replaces the field meanwhile.
			final PaymentResult requestedResult = paymentResult;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						// Each finished request replaces the shared paymentResult field on the main
						// thread, so setStatusText and the finish button afterwards use the latest
						// polled result.
						final PaymentResult polledResult = PaymentManager.getInstance().getTransactionStatus(requestedResult.getRecipientId(),
										requestedResult.getToken(), requestedResult.getNumber(), requestedResult.getPaymentLanguage());

						// The control and language are copied from the model before saving and
						// rendering, since the returned result is not given them by this code
						// otherwise.
						polledResult.setControl(paymentModel.getControl());
						polledResult.setPaymentLanguage(paymentModel.getLanguage());
						saveTransactionResults(polledResult);

						// getActivity is null once the fragment is detached; the flag is still
						// cleared on this path.
						Activity activity = getActivity();
						if (activity == null)
						{
							statusRequestInFlight = false;
							return;
						}
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								statusRequestInFlight = false;
								// The view is null after onDestroyView, and returning here keeps
								// the answer from being applied to released views.
								if (getView() == null)
									return;
								paymentResult = polledResult;
								determineFinalStatus(paymentResult);
							}
						});

					}
					catch (PaymentOperationException e)
					{
						// On either failure the flag is cleared so the next tick retries, and the
						// screen keeps its waiting state.
						statusRequestInFlight = false;
						L.d("PaymentOperationException: " + e.getErrorCode());
						L.d("PaymentOperationException: " + e.getDetails());
					}
					catch (NoConnectionException e)
					{
						statusRequestInFlight = false;
						L.d("NoConnectionException" + e.toString());
						L.d("sending request... failure!");
						L.d("ErrorUrl: " + e.getUrl());
						L.d("ErrorMessage: " + e.getMessage());
					}
				}
			}).start();
		}
	}

    /**
     * Lets the user stop waiting: it cancels the timer and shows the waiting status with the
     * details view and a finish button, the same end screen as onFinish but in the
     * processing-waiting colour.
     */
    View.OnClickListener onWaitingStopClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
            Log.d(TAG, "onClick: onWaitingStopClickListener");
            // Set here because this listener is attached only after waitingTimer_Tick ran in the
            // NEW or PROCESSING view.
            waitingTimer.cancel();
			progressBar.setVisibility(View.GONE);
			paymentStatusResultView.setVisibility(View.VISIBLE);
			paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
			paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
			paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
			paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
			controlBtn.setText(R.string.dpsdk_button_status_text);

			if(Configuration.isPaymentDetailsResultEnable())
            {
                paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                paymentDetailsResultView.setVisibility(View.VISIBLE);
            }

			controlBtn.setText(R.string.dpsdk_ok_button);
			controlBtn.setOnClickListener(onFinishClickListener);
		}
	};

	/**
	 * Fetches the status of an interrupted transaction through the support LoaderManager, reading
	 * identifiers from the data manager's result rather than the field.
	 */
	private LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>> transactionStatusCallback = new LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>>()
	{

		@Override
		public Loader<AsyncResult<PaymentResult, Exception>> onCreateLoader(int id, Bundle args)
		{
			PaymentResult paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
			return new TransactionStatusLoader(getActivity(), paymentResult.getRecipientId(), paymentResult.getToken(), paymentResult.getNumber(), paymentResult.getPaymentLanguage());
		}

		@Override
		public void onLoadFinished(Loader<AsyncResult<PaymentResult, Exception>> loader, AsyncResult<PaymentResult, Exception> result)
		{
			// Exception and data are checked separately; a result with an exception and no data
			// resets the loader twice and leaves the screen as inflated.
			if (result.getException() != null)
			{
				Exception e = result.getException();
				Log.e(TAG, "Error " + e.getMessage());
				loader.reset();
			}

			if (result.getData() != null)
			{
				PaymentResult paymentResult = result.getData();
				paymentResult.setControl(AppSDK.getInstance().getDataManager().getPaymentModel().getControl());
				saveTransactionResults(paymentResult);
				// setFinalStatus shows the waiting layout and finish button without reading the
				// returned state.
				setFinalStatus(paymentResult);
			}
			else
				loader.reset();

		}

		@Override
		public void onLoaderReset(Loader<AsyncResult<PaymentResult, Exception>> loader)
		{
		}
	};

	private void getTransactionStatus()
	{
		// restartLoader with id 0 drops any earlier loader under that id, so a fresh request runs
		// each time the view is created.
		getActivity().getSupportLoaderManager().restartLoader(0, null, transactionStatusCallback);
	}

	/**
	 * Shows the pending screen with a finish button; the details view is filled only when
	 * Configuration enables it. The number check uses the parameter but setStatusText reads the
	 * field. Example: a parameter number of "" shows the no-transaction-number text.
	 */
	private void setFinalStatus(PaymentResult paymentResult)
	{
		if(Configuration.isPaymentDetailsResultEnable())
        {
            paymentDetailsResultView.setPaymentResultView(paymentResult);
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }

		paymentStatusResultView.setVisibility(View.VISIBLE);
		paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
		paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);

		if (paymentResult.getNumber() != null && !paymentResult.getNumber().equals(""))
			paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
		else
			paymentStatusResultView.getPaymentStatusDescriptionTv().setText(getString(R.string.dpsdk_no_number_of_transactions));
		paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
		controlBtn.setText(R.string.dpsdk_ok_button);
		controlBtn.setOnClickListener(onFinishClickListener);
	}

	/**
	 * Each call builds a new timer and overwrites the reference.
	 */
	private void waitingTimer_Tick()
	{
		waitingTimer = new WaitingTimer(startTime, interval);
		waitingTimer.start();
	}

	/**
	 * The polled result is shown in the details view and given the model's language again before
	 * its state is handled.
	 */
	private void determineFinalStatus(PaymentResult paymentResult)
    {
		paymentDetailsResultView.setPaymentResultView(paymentResult);
		paymentResult.setPaymentLanguage(paymentModel.getLanguage());
        handleFinalStatus(paymentResult);
	}

    /**
     * Always reports ProcessResultType.OK whatever state is shown. The event is posted before the
     * data manager is cleared and the activity finished, in that order.
     */
    View.OnClickListener onFinishClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
            Log.d(TAG, "onClick: onFinishClickListener");
            EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
            AppSDK.getInstance().getDataManager().clear();
            getActivity().finish();
		}
	};
}
