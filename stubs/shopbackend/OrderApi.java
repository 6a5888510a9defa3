/* Part of the shop backend stand-in (see ShopBackend): the calls for orders. */
package shopbackend;

final class OrderApi {

	private OrderApi() {
	}

	static void register() {
	}
}
