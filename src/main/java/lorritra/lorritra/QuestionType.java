/*
 * Enumerates six question types. Each toString returns a code from QTY001 to QTY006 in declaration
 * order, so printing a constant gives its code rather than its name.
 */
package lorritra.lorritra;

public enum QuestionType {
	SINGLECHOICE() {
		@Override
		public String toString() {
			return "QTY001";
		}
	},
	MULTICHOICE() {
		@Override
		public String toString() {
			return "QTY002";
		}
	},
	MATCHCOLUMN() {
		@Override
		public String toString() {
			return "QTY003";
		}
	},
	BOOLEANCHOICE() {
		@Override
		public String toString() {
			return "QTY004";
		}
	},FIB() {
		@Override
		public String toString() {
			return "QTY005";
		}
	},ORDER() {
		@Override
		public String toString() {
			return "QTY006";
		}
	}
}
