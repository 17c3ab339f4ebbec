package stubserver;

/**
 * The stand-in's operations for the phone-recycle steps: phone look-up, price range, recycle order, payment.
 */
class PhoneOps {

	static void register(final StandInServer server) {
	}
}
