/* Part of the shop backend stand-in (see ShopBackend): the calls for statistics. */
package shopbackend;

final class StatisticsApi {

	private StatisticsApi() {
	}

	static void register() {
	}
}
