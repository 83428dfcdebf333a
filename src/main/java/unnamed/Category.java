/*
 * Four markers built once at class load with no state, so two categories match only when they are
 * the same instance.
 */
package unnamed;

public class Category {
	static final Category CATEGORY_1;
	static final Category CATEGORY_0;
	static final Category CATEGORY_3;
	static final Category CATEGORY_2;

	static {
		CATEGORY_0 = new Category();
		CATEGORY_1 = new Category();
		CATEGORY_2 = new Category();
		CATEGORY_3 = new Category();
	}

	Category() {
	}
}
