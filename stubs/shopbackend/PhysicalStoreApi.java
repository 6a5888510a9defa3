/* Part of the shop backend stand-in (see ShopBackend): the calls for physical stores, sub-store admins and appointments. */
package shopbackend;

final class PhysicalStoreApi {

	private PhysicalStoreApi() {
	}

	static void register() {
	}
}
