/*
 * Robolectric tests for the login, cancel, feedback and sign-up screens, run against the portal
 * inherited from PortalRun. Each test starts an activity, types into its EditText fields and
 * clicks a button. It then checks the alert or toast text, the MyPrefs shared preferences, what
 * the portal recorded, or the next started activity. The helpers type, attemptLogin and fillSignUp
 * keep the field ids in one place.
 */
package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends PortalRun {

	/**
	 * Casts the found view, so an id that is not an EditText fails with a ClassCastException.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Starts a new login screen each time and sets the remember box explicitly, so the result does
	 * not depend on its default state.
	 */
	private GsitsLoginActivity attemptLogin(String user, String password, boolean remember) {
		GsitsLoginActivity login = start(GsitsLoginActivity.class);
		type(login, R.id.edtUserName, user);
		type(login, R.id.edtPassword, password);
		((CheckBox) login.findViewById(R.id.chk_rem)).setChecked(remember);
		click(login, R.id.btnLogin);
		return login;
	}

	@Test
	public void loginRejectsAnEmptyFieldAndAWrongPassword() {
		// An empty password alone is enough to raise the alert, even with a username typed.
		GsitsLoginActivity login = attemptLogin("asha", "", false);
		assertEquals("Plz Enter Username and password.", alertMessage());

		login = attemptLogin("asha", "wrong", false);
		assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
		// A rejected login must leave no stored username and start no other screen.
		assertFalse(login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("username"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginKeepsTheUserAndRemembersOnlyWhenAsked() {
		GsitsLoginActivity login = attemptLogin("asha", "asha123", false);
		SharedPreferences prefs = login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		assertEquals("asha", prefs.getString("username", null));
		// The password is stored under pass, yet no stored value may equal the text that was
		// typed.
		assertTrue(prefs.contains("pass"));
		assertFalse(prefs.getAll().containsValue("asha123"));
		// Without the remember box ticked, no check key is written.
		assertFalse(prefs.contains("check"));
		assertEquals("Login successful!", ShadowToast.getTextOfLatestToast());
		// A successful login moves on to HomeActivity2 and closes the login screen.
		started(login, HomeActivity2.class);
		assertTrue(login.isFinishing());

		// A second login, on a new screen, overwrites the same preferences file; with remember
		// ticked, it also adds check.
		attemptLogin("ravi", "ravi123", true);
		assertEquals("ravi", prefs.getString("username", null));
		assertTrue(prefs.contains("check"));
	}

	@Test
	public void cancelReturnsHome() {
		GsitsLoginActivity login = start(GsitsLoginActivity.class);
		click(login, R.id.btncancel);
		started(login, HomeActivity2.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void feedbackNeedsBothFieldsThenIsSentAndGoesHome() {
		Feedback feedback = start(Feedback.class);
		type(feedback, R.id.edtname, "Asha");
		click(feedback, R.id.btnSbmit);
		assertEquals("Plz Enter Name and Message.", alertMessage());
		assertTrue(portal.feedback.isEmpty());

		// A single space gets past the empty-field alert, but the submission is reported as failed
		// and the screen stays open.
		type(feedback, R.id.edtname, " ");
		type(feedback, R.id.edtfeed, "Great meet");
		click(feedback, R.id.btnSbmit);
		assertEquals("Your Feedback is not Submitted.", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.edtname, "Asha");
		click(feedback, R.id.btnSbmit);
		// The portal records the form-encoded value, so the space arrives as a plus sign.
		assertEquals("Great+meet", portal.feedback.get(0).get("feedback"));
		started(feedback, HomeActivity2.class);
		assertTrue(feedback.isFinishing());
	}

	private GsitsSignUpActivity fillSignUp(String email) {
		GsitsSignUpActivity signUp = start(GsitsSignUpActivity.class);
		type(signUp, R.id.edtFirstName, "Kiran");
		type(signUp, R.id.edtLastName, "Rao");
		type(signUp, R.id.edtEmailId, email);
		click(signUp, R.id.btnSignUp);
		return signUp;
	}

	@Test
	public void signUpFillsItsChoicesAndDatesThenOpensHome() {
		GsitsSignUpActivity signUp = start(GsitsSignUpActivity.class);
		// Each spinner starts on its first choice.
		assertEquals("B.E.", ((Spinner) signUp.findViewById(R.id.spnDeegre)).getSelectedItem());
		assertEquals("Civil", ((Spinner) signUp.findViewById(R.id.spnStreem)).getSelectedItem());
		Spinner years = (Spinner) signUp.findViewById(R.id.spnYearOp);
		assertEquals("1951", years.getSelectedItem());
		// The year spinner runs from 1951 to the current year Y, which makes Y − 1950 entries.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1950, years.getCount());

		int[][] pickers = { { R.id.btnDOB, R.id.edtDOB }, { R.id.btnDOA, R.id.edtDOA } };
		for (int[] picker : pickers) {
			click(signUp, picker[0]);
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePickerDialog counts months from 0, so month 4 appears as 5 in the field,
			// followed by a trailing space.
			dialog.updateDate(1990, 4, 17);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("5/17/1990 ", ((EditText) signUp.findViewById(picker[1])).getText().toString());
		}

		signUp = fillSignUp("kiran@alumni.example");
		// The newest member on the portal must carry the first and last name joined by one space.
		assertEquals("Kiran Rao", portal.members.get(portal.members.size() - 1).get("FullName"));
		// After sign-up the older HomeActivity opens, not HomeActivity2, and its search and news
		// buttons are then checked.
		HomeActivity home = open(signUp, HomeActivity.class);
		click(home, R.id.btnSearch);
		started(home, SearchActivity.class);
		click(home, R.id.btnNews);
		started(home, GsitsNewsActivity.class);
	}

	@Test
	public void signUpWithATakenEmailStaysOnTheForm() {
		// This address already belongs to a portal member, so no screen starts and the form stays
		// open.
		GsitsSignUpActivity signUp = fillSignUp("asha@alumni.example");
		assertNull(shadowOf(signUp).getNextStartedActivity());
		assertFalse(signUp.isFinishing());
	}
}
