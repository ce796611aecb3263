package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Written for the on-hold part: the photo thumbnails' crop (Glide CenterCrop). */
public class ImageTransform extends CenterCrop {
}
