package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.info.db_handler.DB_handler;
import com.info.dto.LocationDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class NearByTest extends PortalRun {

	private LocationManager locations;

	@Before
	public void placeTheDevice() {
		// The application's LocationManager, so the shadow set up here is the one the screens
		// under test query.
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.7196);
		here.setLongitude(75.8577);
		// The device position every test starts from. The marker test expects the first marker at
		// exactly these coordinates.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void gpsOffOffersTheSettingsOrReturnsHome() {
		// The provider is disabled before SearchLocation is created, so the GPS dialog appears as
		// the screen starts.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SearchLocation search = start(SearchLocation.class);
		assertEquals("GPS is disabled! Would you like to enable it?", alertMessage());
		// The negative button must both start HomeActivity2 and finish the search screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		started(search, HomeActivity2.class);
		assertTrue(search.isFinishing());

		// GPS is still disabled, so the new screen shows the same dialog. This time OK is pressed
		// and must open the location-source settings through startActivityForResult.
		search = start(SearchLocation.class);
		pressOk();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(search).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void searchSendsThreeKilometresByDefaultAndTheChosenYear() {
		SearchLocation search = start(SearchLocation.class);
		// Nothing is typed, so the distance falls back to "3" and the untouched spinner gives an
		// empty year.
		click(search, R.id.btnSearch);
		Intent nearBy = started(search, GetNearBy.class);
		assertEquals("3", nearBy.getStringExtra("distance"));
		assertEquals("", nearBy.getStringExtra("pYear"));

		((EditText) search.findViewById(R.id.edtDis)).setText("10");
		((Spinner) search.findViewById(R.id.spnPassingYear)).setSelection(2010 - 1950);
		click(search, R.id.btnSearch);
		nearBy = started(search, GetNearBy.class);
		assertEquals("10", nearBy.getStringExtra("distance"));
		assertEquals("2010", nearBy.getStringExtra("pYear"));
	}

	/**
	 * Starts GetNearBy directly with the two extras SearchLocation would send, skipping the search
	 * screen and its GPS check.
	 */
	private static GetNearBy nearBy(String distance, String year) {
		Intent intent = new Intent().putExtra("distance", distance).putExtra("pYear", year);
		return Robolectric.buildActivity(GetNearBy.class, intent).setup().get();
	}

	@Test
	public void nearByListsTheAlumniWithinTheDistanceWithTheirDistance() throws Exception {
		GetNearBy near = nearBy("3", "");
		ListView list = (ListView) near.findViewById(R.id.newsListView);
		// The list view's count includes its footer, so more than 1 means at least one alumnus row
		// has arrived. The loop below counts LocationList, not the adapter, so the footer is never
		// read as a row.
		waitFor(() -> list.getAdapter().getCount() > 1);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < GetNearBy.LocationList.size(); i++) {
			TextView distance = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtPassingYear);
			rows.add(GetNearBy.LocationList.get(i).getFullname() + " " + distance.getText());
		}
		// Only three sample alumni lie within 3 km, listed nearest first, and the first sits at
		// the device position.
		assertEquals("[Asha Verma Distance: 0.0KM, Ravi Sharma Distance: 1.0KM, Neha Joshi Distance: 1.7KM]", rows.toString());
	}

	@Test
	public void nearByPagesWithoutRepeats() throws Exception {
		// 2000 km reaches every sample alumnus. loadAllPages keeps scrolling until the footer
		// reads "No More", so every page has been fetched.
		loadAllPages(nearBy("2000", ""), R.id.newsListView);
		HashSet<String> names = new HashSet<>();
		for (LocationDto dto : GetNearBy.LocationList) {
			names.add(dto.getFullname());
		}
		assertEquals(11, GetNearBy.LocationList.size());
		// 11 rows with 11 distinct names shows that no page repeated an alumnus of an earlier
		// page.
		assertEquals(11, names.size());
	}

	@Test
	public void nearByFetchesTheThumbnailOfEachRowOfALongPage() throws Exception {
		portal.page = 20;
		loadAllPages(nearBy("2000", ""), R.id.newsListView);
		assertEquals(11, GetNearBy.LocationList.size());
		for (LocationDto dto : GetNearBy.LocationList) {
			// A row must have a bitmap exactly when its thumbnail path is non-empty. The full name
			// is the assertion message, so a failure names the row.
			assertEquals(dto.getFullname(), dto.getThumbImage().isEmpty(), dto.getImgBitmap() == null);
		}
	}

	@Test
	public void nearByWithoutMatchesSaysNoResult() throws Exception {
		// No sample alumnus within 3 km passed out in 1990, so the screen must show the no-result
		// alert, and OK must lead home.
		GetNearBy near = nearBy("3", "1990");
		waitFor(() -> "No Result found.".equals(alertMessage()));
		pressOk();
		started(near, HomeActivity2.class);
	}

	@Test
	public void tappingARowShowsTheDeviceAndEachAlumnusOnTheMap() throws Exception {
		GetNearBy near = nearBy("3", "");
		ListView list = (ListView) near.findViewById(R.id.newsListView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Position 1 is the second row. The click sets the static ShowNearBy.dto before the map
		// screen is built from the started intent.
		shadowOf(list).performItemClick(1);
		assertEquals("Ravi Sharma", ShowNearBy.dto.getFullname());
		open(near, ShowNearBy.class);

		List<String> markers = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
			if (item.msg.startsWith("marker")) {
				markers.add(item.msg);
			}
		}
		// 12 markers are the device position first, then the 11 alumni, each labelled with its
		// name and address.
		assertEquals(12, markers.size());
		assertTrue(markers.get(0), markers.get(0).startsWith("marker (22.7196,75.8577)"));
		assertTrue(markers.contains("marker (22.725,75.865) Ravi Sharma / Palasia, Indore"));
	}

	@Test
	public void mapSkipsAnAlumnusWithoutAPosition() {
		ShowNearBy map = Robolectric.buildActivity(ShowNearBy.class).setup().get();
		LocationDto unplaced = new LocationDto();
		unplaced.setFullname("Sanjay Verma");
		unplaced.setLatitude("");
		unplaced.setLongitude("");
		// The unplaced entry goes in first. ShadowLog is cleared just before SetMarker, so the
		// count covers only this call's GoogleMap lines.
		map.locationList.add(0, unplaced);
		ShadowLog.clear();
		map.SetMarker();
		assertEquals(11, ShadowLog.getLogsForTag("GoogleMap").size());
	}

	@Test
	public void mapWithoutAlumniSaysNoResult() {
		portal.members.clear();
		Robolectric.buildActivity(ShowNearBy.class).setup();
		assertEquals("No Result found.", alertMessage());
	}

	@Test
	public void addressListShowsTheMembersAndStoresThemLocally() {
		CopyOfGetNearBy addresses = start(CopyOfGetNearBy.class);
		// The minus 1 drops the list's footer row, leaving the 10 members.
		assertEquals(10, ((ListView) addresses.findViewById(R.id.addlist)).getAdapter().getCount() - 1);
		// Rows are read back in insertion order by id, so row 0 is the first member the list
		// received.
		Cursor rows = new DB_handler(addresses).getReadableDatabase()
				.rawQuery("SELECT FullName, PresentAddress FROM tbl_member ORDER BY id", null);
		assertEquals(10, rows.getCount());
		rows.moveToFirst();
		assertEquals("Asha Verma", rows.getString(0));
		assertEquals("Vijay Nagar, Indore", rows.getString(1));
		rows.close();

		// The static userList is not cleared between these two starts. The second screen must
		// still show 10 rows, so a reload must not double the list.
		addresses = start(CopyOfGetNearBy.class);
		assertEquals(10, ((ListView) addresses.findViewById(R.id.addlist)).getAdapter().getCount() - 1);
	}
}
