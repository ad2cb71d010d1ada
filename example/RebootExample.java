/*
 * Reboots one computer through the library.
 *
 * Run: java -cp "target/classes:target/dependency/*" example/RebootExample.java URL CLIENT_ID CLIENT_SECRET COMPUTER [AGAIN_AFTER_SECONDS]
 * With AGAIN_AFTER_SECONDS, the same client reboots the computer once more after that many seconds.
 */

import com.syvitec.core.client.SincereClient;
import com.syvitec.core.exception.OpResultException;
import com.syvitec.core.response.ComputerRebootRequest;

import java.util.Collections;

public class RebootExample {

    /**
     * args[0] to args[3] are required and a missing one throws ArrayIndexOutOfBoundsException;
     * only OpResultException is caught and printed.
     */
    public static void main(String[] args) throws InterruptedException {
        try {
            // The constructor already calls the token path, so an unreachable URL fails here with
            // status 805.
            SincereClient client = new SincereClient(args[0], args[1], args[2]);
            reboot(client, args[3]);
            if (args.length > 4) {
                // Seconds to milliseconds: 30 sleeps 30000 ms; a non-number throws
                // NumberFormatException.
                Thread.sleep(Long.parseLong(args[4]) * 1000);
                // Same client and token; a reply of status 801 makes it fetch a new token and
                // retry once.
                reboot(client, args[3]);
            }
        } catch (OpResultException e) {
            System.out.println("failed: status " + e.getStatus() + ", msg " + e.getMessage());
        }
    }

    private static void reboot(SincereClient client, String computer) {
        ComputerRebootRequest request = new ComputerRebootRequest();
        request.setParams(Collections.singletonMap("computer", computer));
        // Prints whatever toString gives for the bound response object.
        System.out.println("reboot " + computer + ": " + client.execute(request));
    }
}
