// Stand-in for the city picker view: only the members this app calls. Three NumberPickers side by side
// (province, city, county) filled from the region tree in assets/tes.txt; the first entries start selected.
package picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout {

	private final List<Region> provinces;
	private final NumberPicker provincePicker;
	private final NumberPicker cityPicker;
	private final NumberPicker countyPicker;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Regions regions = new Gson().fromJson(FileUtil.readAssets(context, "tes.txt"), Regions.class);
		provinces = regions == null || regions.result == null ? new ArrayList<Region>() : regions.result;
		provincePicker = addPicker(context);
		cityPicker = addPicker(context);
		countyPicker = addPicker(context);
		provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities());
		cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCounties());
		fill(provincePicker, provinces);
		showCities();
	}

	public String getProvince() {
		return name(selected(provincePicker, provinces));
	}

	public String getCity() {
		return name(selectedCity());
	}

	public String getCouny() {
		return name(selectedCounty());
	}

	public String getProvinceid() {
		return id(selected(provincePicker, provinces));
	}

	public String getcityid() {
		return id(selectedCity());
	}

	public String getCounyid() {
		return id(selectedCounty());
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private void showCities() {
		fill(cityPicker, children(selected(provincePicker, provinces)));
		showCounties();
	}

	private void showCounties() {
		fill(countyPicker, children(selectedCity()));
	}

	private Region selectedCity() {
		return selected(cityPicker, children(selected(provincePicker, provinces)));
	}

	private Region selectedCounty() {
		return selected(countyPicker, children(selectedCity()));
	}

	/** Shows the names of the regions (one blank entry when there are none) with the first one selected. */
	private static void fill(NumberPicker picker, List<Region> regions) {
		String[] names = new String[Math.max(1, regions.size())];
		names[0] = "";
		for (int i = 0; i < regions.size(); i++) {
			names[i] = regions.get(i).name;
		}
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	private static Region selected(NumberPicker picker, List<Region> regions) {
		int i = picker.getValue();
		return i < regions.size() ? regions.get(i) : null;
	}

	private static List<Region> children(Region region) {
		return region == null || region.child == null ? new ArrayList<Region>() : region.child;
	}

	private static String name(Region region) {
		return region == null ? "" : region.name;
	}

	private static String id(Region region) {
		return region == null ? "" : region.id;
	}

	private static class Regions {
		List<Region> result;
	}

	private static class Region {
		String id;
		String name;
		List<Region> child;
	}
}
