package com.pritalio.tc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.tc.ui.view.ChildContent;

/**
 * Holds the SDK pages in its child fragment manager; the first page is the login page, tagged
 * "LOGIN", and later pages go on the back stack.
 */
public class StackFragment extends Fragment {

	private ChildContent childContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		childContent = new ChildContent(getActivity(), 789457);
		return childContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getChildFragmentManager().beginTransaction()
				.replace(childContent.getLayoutId(), new LoginFragment(), "LOGIN")
				.commit();
	}

	public ChildContent getChildFragment() {
		return childContent;
	}

	public void goBack() {
		getChildFragmentManager().popBackStack();
	}
}
