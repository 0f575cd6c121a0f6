/*
 * Shows the consent notice as a bottom sheet dialog whose buttons are forwarded to a
 * ConsentNoticeViewModel. show() adds the fragment without a back stack entry. onCreate builds the
 * view model from the Didomi singleton's repositories, and onCreateView wires the shared notice
 * layout through ConsentNoticeFragmentHelper. Between onResume and onPause the fragment watches
 * the SDK's notice state and dismisses itself once that state turns false, so hiding the notice
 * elsewhere also closes the sheet.
 */
package io.didomi.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.didomi.sdk.common.ViewModelsFactory;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.notice.ConsentNoticeViewModel;
import io.didomi.sdk.utils.extension.FragmentKt;

import kotlinx.coroutines.Job;

public class ConsentNoticeBottomFragment extends BottomSheetDialogFragment {

    /**
     * Tag under which show() adds the fragment, so a FragmentManager lookup by this tag can find
     * the notice sheet.
     */
    public static final String TAG = "io.didomi.dialog.CONSENT_BOTTOM";

    private ConsentNoticeViewModel viewModel;
    /**
     * Subscription to the notice state. It is set in onResume and cancelled in onPause, so it only
     * runs while the fragment is resumed.
     */
    private Job stateJob = null;

    public static void show(@NonNull FragmentManager fm) {
        // Create and show the dialog.
        ConsentNoticeBottomFragment fragment = new ConsentNoticeBottomFragment();
        // Not cancelable: back presses and touches outside the sheet do not close it, so it closes
        // only through a button or when the notice state turns false.
        fragment.setCancelable(false);
        // commitAllowingStateLoss lets the notice be added even after the host activity has saved
        // its state, accepting that the transaction may be lost on restore.
        fm.beginTransaction().add(fragment, ConsentNoticeBottomFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Didomi didomi = Didomi.getInstance();

            viewModel = (ConsentNoticeViewModel) ViewModelsFactory.createConsentNoticeViewModelFactory(didomi.getConfigurationRepository(), didomi.getApiEventsRepository(), didomi.getEventsRepository(), didomi.getLanguagesHelper(), didomi.getResourcesHelper()).getModel(this);
        } catch (DidomiNotReadyException e) {
            Log.w("Trying to create fragment when SDK is not ready; abort.");
            // When the SDK is not ready the view model stays null; onCreateView checks for that
            // and skips all wiring.
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consent_notice, container, false);
        // Without a view model the bare layout is returned with no buttons wired.
        if (viewModel == null) {
            return view;
        }

        ConsentNoticeFragmentHelper.Callback callback = new ConsentNoticeFragmentHelper.Callback() {
            @Override
            public void onLearnMore() {
                viewModel.onLearnMoreButtonClicked();
                try {
                    // Learn more first records the click through the view model, then opens the
                    // preferences screen on the host activity.
                    Didomi.getInstance().showPreferences(getActivity());
                } catch (DidomiNotReadyException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onAgree() {
                viewModel.onAgreeButtonClicked();
            }

            @Override
            public void onDisagree() {
                viewModel.onDisagreeButtonClicked();
            }

            @Override
            public void onGoToVendors() {
                try {
                    // Opens preferences directly on the vendors view; this callback itself sends
                    // no click event.
                    Didomi.getInstance().showPreferences(getActivity(), "vendors");
                } catch (DidomiNotReadyException exception) {
                    exception.printStackTrace();
                }
            }
        };
        ConsentNoticeFragmentHelper helper = new ConsentNoticeFragmentHelper(view, viewModel, callback);
        helper.setupView();

        if (getDialog() != null) {
            getDialog().setOnShowListener(dialogInterface -> {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet =
                        d.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    CoordinatorLayout coordinatorLayout =
                            (CoordinatorLayout) bottomSheet.getParent();

                    BottomSheetBehavior<FrameLayout> bottomSheetBehavior =
                            BottomSheetBehavior.from(bottomSheet);

                    // Setting the peek height to the sheet's full height makes the collapsed state
                    // show the whole notice. This is done in the show listener because the sheet's
                    // height is only known once the dialog is laid out.
                    bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                    // Asks the coordinator's parent to lay out again so the new peek height takes
                    // effect.
                    coordinatorLayout.getParent().requestLayout();
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateJob = FragmentKt.registerStateFlow(
                this,
                Didomi.getInstance().b().getNoticeState(),
                shouldShow -> {
                    // Dismisses the sheet as soon as the observed notice state is false. Returning
                    // null satisfies the callback's Kotlin function type.
                    if (!shouldShow) {
                        dismiss();
                    }
                    return null;
                }
        );
    }

    @Override
    public void onPause() {
        Job job = this.stateJob;
        if (job != null) {
            // Cancelling before super.onPause stops dismiss() calls while paused; onResume
            // subscribes again.
            job.cancel(null);
        }
        super.onPause();
    }
}
