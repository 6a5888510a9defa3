/* Part of the shop backend stand-in (see ShopBackend): the calls for coupons, presents, rewards and give/ask-for. */
package shopbackend;

final class MarketingApi {

	private MarketingApi() {
	}

	static void register() {
	}
}
