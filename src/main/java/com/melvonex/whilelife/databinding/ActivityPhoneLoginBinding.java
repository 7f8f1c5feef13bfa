/*
 * Holds typed references to the views of one login layout so callers reach them without repeated
 * lookups. A caller either inflates through one of the inflate overloads, which both end in bind,
 * or passes an already inflated root to bind directly. bind looks up thirteen required child IDs
 * in a fixed order and builds the instance only if every lookup succeeds. The first missing ID
 * aborts with an exception naming that resource. getRoot returns the same ConstraintLayout
 * instance that bind received.
 */
package com.melvonex.whilelife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonex.whilelife.R;

public final class ActivityPhoneLoginBinding implements ViewBinding {

    /**
     * The top-level view is not looked up by ID; bind casts the view it is given instead.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnLogin;

    /**
     * Typed as an ImageView, so this reference exposes no checked state of its own.
     */
    @NonNull
    public final ImageView cbAgreement;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etVerificationCode;

    @NonNull
    public final ImageView ivAlipayLogin;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClearPhone;

    @NonNull
    public final LinearLayout layoutAgreement;

    @NonNull
    public final TextView tvAgreementContent;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvOtherLogin;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which passes a value only after its lookup
     * returned non-null.
     */
    private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnLogin, @NonNull ImageView cbAgreement,
            @NonNull EditText etPhone, @NonNull EditText etVerificationCode,
            @NonNull ImageView ivAlipayLogin, @NonNull ImageView ivBack,
            @NonNull ImageView ivClearPhone, @NonNull LinearLayout layoutAgreement,
            @NonNull TextView tvAgreementContent, @NonNull TextView tvGetCode,
            @NonNull TextView tvMsg, @NonNull TextView tvOtherLogin, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.cbAgreement = cbAgreement;
        this.etPhone = etPhone;
        this.etVerificationCode = etVerificationCode;
        this.ivAlipayLogin = ivAlipayLogin;
        this.ivBack = ivBack;
        this.ivClearPhone = ivClearPhone;
        this.layoutAgreement = layoutAgreement;
        this.tvAgreementContent = tvAgreementContent;
        this.tvGetCode = tvGetCode;
        this.tvMsg = tvMsg;
        this.tvOtherLogin = tvOtherLogin;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view itself; a non-null parent
        // still lets the inflater build matching layout params. If attachToParent is true, parent
        // must be non-null, or addView is called on null.
        View root = inflater.inflate(R.layout.M, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Children are resolved under this freshly inflated root, so IDs from other layouts on
        // screen cannot be picked up.
        return bind(root);
    }

    @NonNull
    public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Labeled block: a failed lookup breaks out while id still holds the resource that was not
        // found, so the single throw below covers all thirteen cases.
        missingId: {
            id = R.id.v0;
            // findChildViewById searches the root's descendants. The typed local relies on the
            // layout declaring a compatible view class; otherwise the assignment throws
            // ClassCastException.
            AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.H0;
            ImageView cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.z2;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.A2;
            EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.M5;
            ImageView ivAlipayLogin = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipayLogin == null) {
                break missingId;
            }

            id = R.id.T5;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.d6;
            ImageView ivClearPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivClearPhone == null) {
                break missingId;
            }

            id = R.id.P6;
            LinearLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
            if (layoutAgreement == null) {
                break missingId;
            }

            id = R.id.nb;
            TextView tvAgreementContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreementContent == null) {
                break missingId;
            }

            id = R.id.hc;
            TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetCode == null) {
                break missingId;
            }

            id = R.id.yc;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.Jc;
            TextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherLogin == null) {
                break missingId;
            }

            // R.id.yd is also listed in ActivityPayManagerBindingImpl's table; this lookup
            // searches only under rootView, so the two uses do not interact.
            id = R.id.yd;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, btnLogin, cbAgreement,
                    etPhone, etVerificationCode, ivAlipayLogin, ivBack, ivClearPhone,
                    layoutAgreement, tvAgreementContent, tvGetCode, tvMsg, tvOtherLogin, tvTitle);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message; it
        // throws Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so code that handles it must catch
        // that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
