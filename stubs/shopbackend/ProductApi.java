/* Part of the shop backend stand-in (see ShopBackend): the calls for products, groups, categories, properties and postage. */
package shopbackend;

final class ProductApi {

	private ProductApi() {
	}

	static void register() {
	}
}
