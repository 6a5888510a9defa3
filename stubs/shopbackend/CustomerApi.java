/* Part of the shop backend stand-in (see ShopBackend): the calls for customers and members. */
package shopbackend;

final class CustomerApi {

	private CustomerApi() {
	}

	static void register() {
	}
}
