/*
 * Static attribute-id arrays and index constants laid out like Android styleable tables: each
 * array lists attribute ids to pass to obtainStyledAttributes, and an index names a position
 * within such an array. All fields are non-final, so they can be reassigned at runtime.
 */
package app.resource;

public abstract class StyleableAttrs {

	public static int styleIndexF = 1;
	public static int[] frameAttrs = new int[] {
		0x01010003, 0x010100d0, 0x010100d1
	};
	public static int[] appearanceAttrs = new int[] {
		0x010101a5, 0x0101031f, 0x01010647, 0x7f040031, 0x7f0403a1
	};
	public static int styleIndexJ = 1;
	public static int[] baseAttrs = new int[] {
		0x01010003, 0x010100d1
	};
	/**
	 * No initializer, so this is 0, the same as styleIndexI.
	 */
	public static int styleIndexE;
	public static int[] toolbarAttrs = new int[] {
		0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040311, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04065a
	};
	public static int[] textAttrs = new int[] {
		0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
	};
	public static int[] imageAttrs = new int[] {
		0x010101a5, 0x01010514
	};
	public static int[] sliderAttrs = new int[] {
		0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319
	};
	public static int styleIndexI;
	public static int styleIndexG = 2;
}
