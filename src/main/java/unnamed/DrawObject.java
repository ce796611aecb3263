/*
 * Handles the "Do" content-stream operator. It takes the first operand as a resource name and
 * looks up the XObject in the target's resources. It then either draws an image or renders a form,
 * counting nesting depth on the target so that forms drawing forms stop past a fixed limit.
 */
package unnamed;

import android.util.Log;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;
import com.tom_roush.pdfbox.pdmodel.MissingResourceException;

import java.io.IOException;
import java.util.List;

public final class DrawObject extends AttachableTarget {
    @Override
    public String getName() {
        return "Do";
    }

    @Override
    public void process(OperatorContext operator, List<BaseObject> operands) throws IOException {
        if (operands.isEmpty()) {
            throw new MissingOperandException(operator, operands);
        } else {
            BaseObject operand = operands.get(0);
            // A first operand that is not a ProfileKeys name is skipped without error.
            if (!(operand instanceof ProfileKeys)) {
                return;
            }

            ProfileKeys objectName = (ProfileKeys)operand;
            XObject xobject = this.target.getResources().getXObject(objectName);
            if (xobject == null) {
                throw new MissingResourceException("Missing XObject: " + objectName.getKeyName());
            } else if (xobject instanceof ImageXObject) {
                ImageXObject image = (ImageXObject)xobject;
                this.target.drawImage(image);
            } else if (xobject instanceof FormXObject) {
                try {
                    // The level is raised before the check and lowered in finally, so every path
                    // restores the depth, including exceptions from rendering; at depth 51 the
                    // form is logged and skipped.
                    this.target.increaseLevel();
                    if (this.target.getLevel() > 50) {
                        Log.e("PdfBox-Android", "recursion is too deep, skipping form XObject");
                    } else if (xobject instanceof TransparencyGroup) {
                        this.target.showTransparencyGroup((TransparencyGroup)xobject);
                    } else {
                        this.target.showForm((FormXObject)xobject);
                    }
                } finally {
                    this.target.decreaseLevel();
                }
            }

        }
    }
}
