/*
 * Robolectric tests for the alumni search, the paged member list and the detail screen, run
 * against the portal from PortalRun. They check that search needs both a parameter and a login,
 * and that paging collects all twelve members without duplicates. They also check that empty and
 * failed downloads raise different alerts, and that a tap opens the member's details or sends a
 * logged-out user to login.
 */
package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.info.dto.EluminiDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class AlumniTest extends PortalRun {

	/**
	 * Types only the first-name field before clicking search; the other fields stay empty.
	 */
	private static SearchActivity search(String firstName) {
		SearchActivity search = start(SearchActivity.class);
		((EditText) search.findViewById(R.id.edtFname)).setText(firstName);
		click(search, R.id.btnSearch);
		return search;
	}

	@Test
	public void searchNeedsAParameterAndALogin() {
		search("");
		assertEquals("Please Enter the search parameters.", alertMessage());
		// With a parameter but no login, search sends the user to the login screen and closes
		// itself.
		SearchActivity search = search("asha");
		started(search, GsitsLoginActivity.class);
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchListsResultsPageByPageUntilNoMore() throws Exception {
		login();
		List<String> changes = new ArrayList<>();
		// The changes list, filled through startChecked, must still be empty once every page has
		// loaded.
		SearchListActivity results = startChecked(SearchListActivity.class,
				started(search("a"), SearchListActivity.class), changes);
		loadAllPages(results, R.id.newsListView);
		assertEquals("[]", changes.toString());
		List<String> names = new ArrayList<>();
		for (EluminiDto dto : SearchListActivity.eluminiList) {
			names.add(dto.getFullName());
		}
		// Twelve names that are also twelve distinct names, so paging neither drops nor repeats a
		// member.
		assertEquals(12, names.size());
		assertEquals(12, new HashSet<>(names).size());
	}

	@Test
	public void searchWithoutMatchesSaysNoResult() throws Exception {
		login();
		SearchListActivity results = open(search("zzz"), SearchListActivity.class);
		waitFor(() -> "No Result found.".equals(alertMessage()));
		pressOk();
		started(results, SearchActivity.class);

		// With the portal stopped, the same kind of search gets a failed download instead of an
		// empty result, and a different alert text.
		portal.stop();
		open(search("asha"), SearchListActivity.class);
		waitFor(() -> "Download failed.".equals(alertMessage()));
	}

	@Test
	public void memberListShowsAllMembersAndATapOpensTheirDetails() throws Exception {
		login();
		List<String> changes = new ArrayList<>();
		MemberListActivity members = startChecked(MemberListActivity.class, null, changes);
		loadAllPages(members, R.id.newsListView);
		assertEquals(12, MemberListActivity.eluminiList.size());
		assertEquals("[]", changes.toString());

		ListView list = (ListView) members.findViewById(R.id.newsListView);
		// Position 1 is the second member, whom the portal lists as Ravi Sharma.
		shadowOf(list).performItemClick(1);
		EluminiDetailsActivity details = open(members, EluminiDetailsActivity.class);
		assertEquals("Ravi Sharma", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
		assertEquals("ravi@alumni.example", ((TextView) details.findViewById(R.id.txtEmailAddress)).getText().toString());
		assertEquals("Civil", ((TextView) details.findViewById(R.id.txtStreem)).getText().toString());

		// A new list screen restarts at page 1, and the static list then holds only the first ten
		// members.
		MemberListActivity again = start(MemberListActivity.class);
		waitFor(() -> again.dealPageNo == 1);
		assertEquals(10, MemberListActivity.eluminiList.size());
	}

	@Test
	public void memberTapWithoutLoginGoesToLogin() throws Exception {
		login();
		MemberListActivity members = start(MemberListActivity.class);
		waitFor(() -> MemberListActivity.eluminiList.size() > 0);
		// Clearing the preferences after the list has loaded acts as a logout between the load and
		// the tap.
		members.getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).edit().clear().commit();
		shadowOf((ListView) members.findViewById(R.id.newsListView)).performItemClick(0);
		started(members, GsitsLoginActivity.class);
		assertTrue(members.isFinishing());
	}

	@Test
	public void detailsWithoutAPictureShowThePlaceholder() {
		// A fresh EluminiDto carries no picture data, so the detail screen must fall back to
		// no_image2.
		EluminiDetailsActivity.dto = new EluminiDto();
		ImageView picture = (ImageView) start(EluminiDetailsActivity.class).findViewById(R.id.imgElumni);
		assertEquals(R.drawable.no_image2, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}
}
