package com.jalrador;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Makes the host's spinners behave as Android's: setSelection reports a change of selection at the
 * next layout, not at once on every call (the app's sort listener selects inside its own callback).
 */
@Implements(AbsSpinner.class)
public class AndroidAbsSpinner extends ShadowAbsSpinner {
	@RealObject
	AbsSpinner spinner;

	@Implementation
	@Override
	protected void setSelection(int position) {
		// Direct calls the real AbsSpinner code past this shadow, so the change is reported at the
		// next layout.
		reflector(Real.class, spinner).setSelection(position);
	}

	@ForType(AbsSpinner.class)
	interface Real {
		@Direct
		void setSelection(int position);
	}
}
