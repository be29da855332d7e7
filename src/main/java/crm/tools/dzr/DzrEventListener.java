/*
 * Implements Dozer's DozerEventListener with empty callbacks, so registering it leaves the start,
 * finish and pre- and post-write events of a mapping without any effect.
 */
package crm.tools.dzr;

import net.sf.dozer.util.mapping.event.DozerEvent;
import net.sf.dozer.util.mapping.event.DozerEventListener;

public class DzrEventListener implements DozerEventListener {

    public void mappingFinished(DozerEvent event) {
    }

    public void mappingStarted(DozerEvent event) {
    }

    public void postWritingDestinationValue(DozerEvent event) {
    }


    public void preWritingDestinationValue(DozerEvent event) {
    }
}
