package stubserver;

/**
 * The stand-in's operations for the wallet, its detail lists, cash withdrawal and the commission-increase list.
 */
class WalletOps {

	static void register(final StandInServer server) {
	}
}
