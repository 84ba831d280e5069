/*
 * Swaps transfer instructions for an in-app web page on request. onCreateView builds both the
 * instructions container and the WebView, and adds TransferFragment as a child only on a fresh
 * start. onStart and onStop tie EventBus registration to the started state, so events arrive only
 * while the fragment is on screen. onEventMainThread reacts to GoToBankSiteEvent by hiding the
 * instructions and loading the first instruction resource's URL.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.GoToBankSiteEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;

/**
 * Transfer instructions whose resource is a web page (the bank's site): the instructions are
 * shown by TransferFragment inside this one, and when the user asks for the bank's site
 * (GoToBankSiteEvent) the page opens here in place of them.
 */
public class TransferParentFragment extends Fragment {

    private View instructionsContainer;
    private WebView bankWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dpsdk_fragment_transfer_parent, container, false);
        instructionsContainer = root.findViewById(R.id.transferInstructionsContainer);
        bankWebView = (WebView) root.findViewById(R.id.bankWebView);
        // JavaScript is enabled for the bank page, and a plain WebViewClient keeps link navigation
        // inside this WebView instead of handing it to an external browser.
        bankWebView.getSettings().setJavaScriptEnabled(true);
        bankWebView.setWebViewClient(new WebViewClient());
        // After a restore the child fragment manager already holds TransferFragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.transferInstructionsContainer, TransferFragment.newInstance())
                    .commit();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Every ResultEvent subtype is delivered here on the main thread; only GoToBankSiteEvent is
     * acted on and all others are ignored.
     */
    public void onEventMainThread(ResultEvent event) {
        if (event instanceof GoToBankSiteEvent) {
            // Precondition: the payment model holds a payment instruction with at least one
            // resource. Index 0 is read without a size check.
            InstructionResource resource = AppSDK.getInstance().getDataManager().getPaymentModel()
                    .getPaymentInstructionResult().getPaymentInstruction().getInstructionResources().get(0);
            instructionsContainer.setVisibility(View.GONE);
            bankWebView.setVisibility(View.VISIBLE);
            bankWebView.loadUrl(resource.getUrl());
        }
    }
}
