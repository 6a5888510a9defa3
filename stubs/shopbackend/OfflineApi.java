/* Part of the shop backend stand-in (see ShopBackend): the calls for the point of sale (cart, orders, scan pay). */
package shopbackend;

final class OfflineApi {

	private OfflineApi() {
	}

	static void register() {
	}
}
