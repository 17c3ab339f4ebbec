package stubserver;

/**
 * The stand-in's operations for the DataRequest task screens: shops, photos, beacons, camera installs, broadband, special lines, Baidu onboarding and POS promotion.
 */
class TaskOps {

	static void register(final StandInServer server) {
	}
}
