// Stand-in for the date selector library's LocationSelectorDialogBuilder: the app only names the type and
// implements its listener interface, so that is all there is.
package com.summerxia.dateselector.widget;

public class LocationSelectorDialogBuilder {

	public interface OnSaveLocationLister {
		void onSaveLocation(String location, String provinceId, String cityId);
	}
}
