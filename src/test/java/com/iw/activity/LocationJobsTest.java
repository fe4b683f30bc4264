/*
 * Checks that a GPS fix becomes a stored LitePal Location and is then used by Home's Discovery and
 * Nearby people screens. A Robolectric shadow replaces the platform geocoder so every point
 * resolves to one fixed address. The test first denies the location permission so MainActivity
 * must ask for it, then grants it and feeds a simulated fix. The city from the geocoder's locality
 * picks the city columns shown, and the address line reaches the stub server as the user's
 * location details.
 */
package com.iw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.discovery.CurrentCityDiscoveryFragment;
import com.iw.activity.me.NearbyPeopleActivity;
import com.iw.app.R;
import com.iw.bean.DiscoveryColumn;
import com.iw.bean.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobsTest.WuhanGeocoder.class)
public class LocationJobsTest extends TestSupport {

    /** The platform's geocoder, answering every point with one address in 武汉市. */
    @Implements(Geocoder.class)
    public static class WuhanGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so app code that checks Geocoder.isPresent goes on
            // to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored. The locality is what the stored row ends
            // up with as its city code, and the address line is what the server keeps as details.
            Address address = new Address(Locale.CHINA);
            address.setLocality("武汉市");
            address.setAddressLine(0, "武汉市洪山区珞喻路");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void i1_locationSavedAndSent() throws Exception {
        String userId = newSignedInUser("定位");
        String columnName = "城市栏目" + userId;
        // The column is created in the same city the geocoder answers with, so only a lookup by
        // the stored city can bring it into the Discovery list.
        column(userId, 1, "武汉市", columnName, 1);
        // Denying the permission first is what makes MainActivity request it on start, which the
        // next lines check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, null);
        // on a new install the main screen asks for the location permission; the user grants it
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by calling the callback directly, after the grant, so
        // MainActivity sees the permission both in the callback and when it checks it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5386);
        fix.setLongitude(114.3655);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Exactly one row is expected: a second saved row would keep the count from equalling 1.
        waitFor(() -> DataSupport.count(Location.class) == 1);
        Location row = DataSupport.findAll(Location.class).get(0);
        assertEquals(30.5386, row.getLatitude(), 1e-9);
        assertEquals(114.3655, row.getLongitude(), 1e-9);
        assertEquals("武汉市", row.getCityCode());

        // Discovery's city page asks for the columns of the row's city
        main.findViewById(R.id.tab_discovery).performClick();
        waitFor(() -> cityColumns(main).contains(columnName));

        // Nearby people sends the row's place, which the server keeps as the user's location
        tap(main.findViewById(R.id.tab_news));
        main.findViewById(R.id.nearbypeople_btn).performClick();
        next(main, NearbyPeopleActivity.class);
        // The Store keys locations by the numeric user id, so the string id is converted before
        // the lookup.
        waitFor(() -> store().locations.containsKey(Integer.valueOf(userId)));
        Store.Location kept = store().locations.get(Integer.valueOf(userId));
        assertEquals(30.5386, kept.latitude, 1e-9);
        assertEquals(114.3655, kept.longitude, 1e-9);
        assertEquals("武汉市洪山区珞喻路", kept.details);
    }

    private static String cityColumns(MainActivity main) {
        StringBuilder names = new StringBuilder();
        CurrentCityDiscoveryFragment city = fragment(main, CurrentCityDiscoveryFragment.class);
        if (city != null && city.getView() != null) {
            ListView list = ((PullToRefreshListView) city.getView().findViewById(R.id.contentView)).getRefreshableView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof DiscoveryColumn) {
                    names.append(((DiscoveryColumn) item).getName()).append('\n');
                }
            }
        }
        return names.toString();
    }
}
