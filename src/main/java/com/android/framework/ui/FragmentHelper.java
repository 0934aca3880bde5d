package com.android.framework.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Finds fragments by class (creating them on first use) and shows dialog fragments.
 */
public class FragmentHelper {
	private final FragmentManager fragmentManager;

	public FragmentHelper(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The fragment added under the class name, or a new instance of the class. */
	public Fragment findFragment(Class<? extends Fragment> cls) {
		Fragment f = fragmentManager.findFragmentByTag(cls.getName());
		if (f != null) return f;
		try {
			// The new instance is not added here. Later calls find it only if it is added under
			// cls.getName().
			return cls.newInstance();
		} catch (Exception e) {
			// The class needs an accessible no-arg constructor. Otherwise this throws unchecked.
			throw new RuntimeException(e);
		}
	}

	public void showDialog(Bundle args, DialogFragment dialog) {
		if (args != null) {
			dialog.setArguments(args);
		}
		// Tagged by class name, the same tag scheme findFragment looks up.
		dialog.show(fragmentManager, dialog.getClass().getName());
	}
}
