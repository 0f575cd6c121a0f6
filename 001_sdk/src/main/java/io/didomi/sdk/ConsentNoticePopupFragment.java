/*
 * Shows the consent notice as a popup dialog, using the same layout, view model and button wiring
 * as the bottom sheet variant. show() adds a non-cancelable instance and returns it. onCreate
 * builds the view model, onCreateView wires the buttons, and onStart sizes the dialog window
 * against the screen width. Between onResume and onPause the fragment observes the SDK's notice
 * state and dismisses itself when that state becomes false.
 */
package io.didomi.sdk;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import io.didomi.sdk.common.ViewModelsFactory;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.notice.ConsentNoticeViewModel;
import io.didomi.sdk.utils.extension.FragmentKt;

import kotlinx.coroutines.Job;

public class ConsentNoticePopupFragment extends AppCompatDialogFragment {

  /**
   * Tag used when show() adds the fragment, so it can be looked up in the FragmentManager.
   */
  public static final String TAG = "io.didomi.dialog.CONSENT_POPUP";

  private ConsentNoticeViewModel viewModel;
  /**
   * Notice state subscription, live only between onResume and onPause.
   */
  private Job stateJob = null;

  @NonNull
  public static ConsentNoticePopupFragment show(@NonNull FragmentManager fm) {
    ConsentNoticePopupFragment fragment = new ConsentNoticePopupFragment();
    // Not cancelable, so back and outside touches leave the popup open until a button is used or
    // the notice state turns false.
    fragment.setCancelable(false);
    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    // Returned so the caller can keep a reference to the instance that was added.
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      Didomi didomi = Didomi.getInstance();
      viewModel = (ConsentNoticeViewModel) ViewModelsFactory.createConsentNoticeViewModelFactory(didomi.getConfigurationRepository(), didomi.getApiEventsRepository(), didomi.getEventsRepository(), didomi.getLanguagesHelper(), didomi.getResourcesHelper()).getModel(this);
    } catch (DidomiNotReadyException e) {
      Log.w("Trying to create fragment when SDK is not ready; abort.");
      // On a not-ready SDK the view model stays null and onCreateView returns an unwired layout.
      dismiss();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // A plain Dialog with the library's dialog theme is used instead of the AppCompat default, so
    // the window look comes from that style.
    return new Dialog(requireContext(), R.style.Theme_Didomi_Dialog);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_consent_notice, container, false);
    if (viewModel == null) {
      return view;
    }

    ConsentNoticeFragmentHelper.Callback callback = new ConsentNoticeFragmentHelper.Callback() {
      @Override
      public void onLearnMore() {
        viewModel.onLearnMoreButtonClicked();
        try {
          // Records the learn more click, then opens preferences on the host activity.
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
          // Opens preferences on the vendors view without sending a click event from here.
          Didomi.getInstance().showPreferences(getActivity(), "vendors");
        } catch (DidomiNotReadyException exception) {
          exception.printStackTrace();
        }
      }
    };
    ConsentNoticeFragmentHelper helper = new ConsentNoticeFragmentHelper(view, viewModel, callback);
    helper.setupView();

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    Window window = getDialog().getWindow();

    Point size = new Point();
    // Screen size in pixels from the default display, compared below with the popup's maximum
    // width.
    requireActivity().getWindowManager().getDefaultDisplay().getSize(size);

    Resources r = requireContext().getResources();
    int width = r.getDimensionPixelOffset(R.dimen.didomi_notice_popup_max_width);
    // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the notice content.
    int height = -2;

    // Example: on a 1080px wide screen with a 900px max width the popup is 900px wide; on a 720px
    // screen it falls back to -1, MATCH_PARENT, and fills the width.
    boolean useMaxWidth = (size.x >= width);

    WindowManager.LayoutParams params = window.getAttributes();
    params.width = useMaxWidth ? width : -1;
    params.height = height;
    // Writing the attributes back applies the new size to the dialog window.
    window.setAttributes(params);
  }

  @Override
  public void onResume() {
    super.onResume();
    stateJob = FragmentKt.registerStateFlow(
            this,
            Didomi.getInstance().b().getNoticeState(),
            shouldShow -> {
              if (!shouldShow) {
                // Closes the popup once the notice state is false; null is returned for the Kotlin
                // function type.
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
      // Cancelling before super.onPause stops the subscription while paused; onResume registers it
      // again.
      job.cancel(null);
    }
    super.onPause();
  }
}
