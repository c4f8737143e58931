/*
 * Enumerates question filters whose toString returns a numeric code, from "1" for ALL to "8" for
 * CUSTOM in declaration order. String concatenation therefore yields the code, while name() still
 * gives the constant's name.
 */
package lorritra.lorritra;

public enum QuestionFilter {
	ALL() {
		@Override
		public String toString() {
			return "1";
		}
	},
	ATTEMPTED() {
		@Override
		public String toString() {
			return "2";
		}
	},
	UNATTEMPTED() {
		@Override
		public String toString() {
			return "3";
		}
	},
	OBJECTIVE() {
		@Override
		public String toString() {
			return "4";
		}
	},
	SUBJECTIVE() {
		@Override
		public String toString() {
			return "5";
		}
	},LASTWEEK() {
		@Override
		public String toString() {
			return "6";
		}
	},
	LASTMONTH() {
		@Override
		public String toString() {
			return "7";
		}
	},
	CUSTOM() {
		@Override
		public String toString() {
			return "8";
		}
	};
}
