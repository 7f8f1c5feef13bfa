package cmd;

import bundle.BundleResourceHandler;

/** Handles a command (CMD) release the way a bundle release is handled: fetched, then processed. */
public class CmdResourceHandler extends BundleResourceHandler {
}
