package com.rallara.parser;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 2130838031;
	}

	public static final class id {
		public static final int button1 = 2131100692;
		public static final int button2 = 2131100693;
	}

	public static final class layout {
		public static final int main = 2130903290;
	}

	public static final class raw {

		public static final int parent = 2131034114;

	}

	public static final class string {

		public static final int app_name = 2131230723;

		public static final int hello = 2131230722;

	}

}
