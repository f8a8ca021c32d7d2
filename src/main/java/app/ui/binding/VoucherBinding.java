/*
 * Declares the typed views of the activity_voucher screen for the data binding library, which
 * supplies the concrete instance. The one-argument inflate forwards the default binding component
 * to the deprecated overload. That overload has ViewDataBinding inflate the layout with no parent
 * and without attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cgc.saudi.R;

public abstract class VoucherBinding extends ViewDataBinding {
    public final AppCompatButton applyButton;

    public final LinearLayout voucherLayout;

    public final EditText voucherEditText;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final ProgressBar progressBar;

    public final ToolbarBinding toolbar;

    /**
     * Only subclasses construct this. The first three arguments go to ViewDataBinding, and the
     * views, including the toolbar binding, are stored as given.
     */
    protected VoucherBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatButton applyButton,
            LinearLayout voucherLayout, EditText voucherEditText,
            AppCompatImageView firstImage, AppCompatImageView secondImage,
            ProgressBar progressBar, ToolbarBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyButton = applyButton;
        this.voucherLayout = voucherLayout;
        this.voucherEditText = voucherEditText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public static VoucherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VoucherBinding inflate(LayoutInflater inflater,
            Object component) {
        // The result is detached and has no parent. The caller must place it, for instance with
        // setContentView, before it appears.
        return ViewDataBinding.<VoucherBinding>inflateInternal(inflater, R.layout.activity_voucher, null, false,
                component);
    }
}
