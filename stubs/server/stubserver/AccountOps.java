package stubserver;

/**
 * The stand-in's operations for the personal centre and its edits, feedback, teams and their recommended users.
 */
class AccountOps {

	static void register(final StandInServer server) {
	}
}
