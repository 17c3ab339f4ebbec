package stubserver;

/**
 * The stand-in's operations for the order hall, order details, grab, work, withdraw, my orders and the order form.
 */
class OrderOps {

	static void register(final StandInServer server) {
	}
}
