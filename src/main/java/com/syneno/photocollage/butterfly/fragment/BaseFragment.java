/*
 * Base class for the app's fragments: it clears the root view through ViewUtils before the view is
 * torn down, and returns the default locale's language code.
 */
package com.syneno.photocollage.butterfly.fragment;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {
  @Override
  public void onDestroyView() {
    ViewUtils.clearRootView(getView());
    super.onDestroyView();
  }
  
  public String getLocale() {
    return Locale.getDefault().getLanguage();
  }
}
