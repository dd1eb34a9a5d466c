/*
 * Shows a payment-failure screen whose only control, the checkout button, pops the current
 * fragment through the host's stack-removal callback. onAttach keeps the host as the remover when
 * it implements RemoveFragmentStack. onViewCreated wires the button and reads an optional error
 * parcel from the arguments under the "bunData" key.
 */
package mp.wallypark.ui.dashboard.viewInfo.cards.addCard.paymentFailed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.helpers.UiHelper;

import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.rel.R;

public class PaymentFailed extends Fragment implements View.OnClickListener {

    /**
     * Assigned only when the attaching context implements RemoveFragmentStack; otherwise it stays
     * null.
     */
    public RemoveFragmentStack stackRemover;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_payment_failed, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button checkout = UiHelper.findViewIn(view, R.id.fpf_bt_checkout);
        checkout.setOnClickListener(this);
        if (getArguments() != null) {
            if (getArguments().containsKey("bunData")) {
                MError error = getArguments().getParcelable("bunData");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RemoveFragmentStack) {
            stackRemover = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Matches by id because the fragment itself is the listener, and the checkout button is
        // the only view registered.
        if (R.id.fpf_bt_checkout == view.getId()) {
            stackRemover.removeFragmentFromStack();
        }

    }


}
