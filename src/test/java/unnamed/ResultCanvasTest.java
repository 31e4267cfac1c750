/*
 * Shows the singleton ResultCanvas through launch() four times and ends it a different way each
 * time: a key then select, select alone, a tap in the middle and the Close command. Each launch
 * runs on its own thread because launch blocks until the canvas stops, and the test waits until
 * that thread is parked with the canvas shown before sending input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import loding.CalenderMidlet;
import loding.Host;

public class ResultCanvasTest {
    /**
     * getInstance gives the same canvas launch shows, so it can be compared with the current
     * display.
     */
    private final ResultCanvas canvas = ResultCanvas.getInstance();

    @BeforeClass
    public static void boot() throws Exception {
        Host.boot("No");
    }

    /** Calls launch() from a thread of its own, as a MIDlet does, and waits until it blocks. */
    private FutureTask<Vector<?>> launch() throws InterruptedException {
        // launch blocks until Session sees ResultCanvas stop running and wakes it, so it cannot
        // run on the test thread.
        FutureTask<Vector<?>> task = new FutureTask<>(() -> ResultCanvas.launch(CalenderMidlet.midlet));
        Thread thread = new Thread(task);
        thread.start();
        // Requiring WAITING as well as the shown canvas makes sure launch is parked before any
        // input arrives.
        Host.await(() -> CalenderMidlet.display.getCurrent() == canvas && thread.getState() == Thread.State.WAITING);
        return task;
    }

    @Test
    public void launchShowsTheCreativeAndReturnsOnceItIsOpenedOrDismissed() throws Exception {
        FutureTask<Vector<?>> clicked = launch();
        // This pair of keys opens the creative's click URL, so exactly one request is recorded.
        canvas.keyPressed(-4);
        canvas.keyPressed(-5);
        assertNotNull(clicked.get(5, TimeUnit.SECONDS));
        Host.await(() -> Host.opened.size() == 1);

        FutureTask<Vector<?>> dismissed = launch();
        canvas.keyPressed(-5);
        assertNotNull(dismissed.get(5, TimeUnit.SECONDS));

        FutureTask<Vector<?>> tapped = launch();
        canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertNotNull(tapped.get(5, TimeUnit.SECONDS));

        FutureTask<Vector<?>> closed = launch();
        canvas.commandAction(Host.command(canvas, "Close"), canvas);
        assertNotNull(closed.get(5, TimeUnit.SECONDS));

        // After a 300 ms pause for late requests, the click URL is expected twice, so one of the
        // three later endings also opens it.
        Thread.sleep(300);
        assertEquals(List.of("http://ads.example/click", "http://ads.example/click"), Host.opened);
    }
}
