/*
 * Stand-in for the Google Play services sign-in button, which no registry here serves. Plain
 * stand-in: a button that shows the label given in the layout.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
