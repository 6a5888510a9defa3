/* Part of the shop backend stand-in (see ShopBackend): every group of calls, registered at start. */
package shopbackend;

final class Modules {

	private Modules() {
	}

	static void registerAll() {
		AccountApi.register();
		StoreApi.register();
		OrderApi.register();
		ProductApi.register();
		MarketingApi.register();
		CustomerApi.register();
		StatisticsApi.register();
		PhysicalStoreApi.register();
		IncomeApi.register();
		OfflineApi.register();
	}
}
