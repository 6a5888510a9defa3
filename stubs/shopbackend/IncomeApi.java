/* Part of the shop backend stand-in (see ShopBackend): the calls for income, bank card and withdrawals. */
package shopbackend;

final class IncomeApi {

	private IncomeApi() {
	}

	static void register() {
	}
}
