/*
 * Shared constants: request codes for pick, permission, dialog and background results, plus a
 * fragment tag, argument keys, directory names and sharing values.
 */
package com.belbevik.relationship.time.util;

public class ConstantsRelationship {

	/**
	 * Pick request codes run 1 to 7. The other groups use 100, 101, 200 and 300, so no two request
	 * codes here collide.
	 */
	public static class PICK {
		public static final int PICK_CONTACT = 1;
		public static final int PICK_PHOTO = 2;
		public static final int PICK_CALENDAR_BIRTH = 3;
		public static final int PICK_CALENDAR_ANNIVERSARY = 4;
		public static final int PICK_CALENDAR_NOTE = 5;
		public static final int PICK_PLACE_REQUEST = 6;
		public static final int PICK_PHOTO_NOTE = 7;

	}


	public static class DIALOG {

		/**
		 * Dialog request code, paired with the RECORD_NOTE tag.
		 */
		public static final int RECORD_NOTE_CODE = 200;
		public static final String RECORD_NOTE = "record_note_dialog";
	}

	public static class FRAGMENT {

		public static final String TAG_FRAGMENT_PROFILE = "profile";
	}

	public static class PERMISSION {
		public static final int PERMISSION_REQUEST_CONTACT = 100;
		public static final int PERMISSION_REQUEST_STORAGE = 101;
	}

	public static class PARAMS {
		public static final String ARG_RELATIONSHIP_KEY = "arg_relationship_id";
		public static final String ARG_RELATIONSHIP_ID = "arg_relationship";
	}

	public static class DIRECTORY {
		public static final String RELATIONSHIP = "image";
		public static final String NOTE = "note";
	}

	public static class BACKGROUND {
		public static final int DATA = 300;
	}

	public static final String PROFILE_KEY = "profile_key";

	public static final String SHARE_APP = "https://play.google.com/store/apps/details?id=com.belbevik.relationship.time";

	public static final String TYPE_ONE_CASE = "one_case";

	/**
	 * MIME type string for plain text.
	 */
	public static final String TYPE = "text/plain";


}
