/*
 * Builds a fresh Glide RequestOptions with fitCenter on every call, so no two callers share an
 * instance.
 */
package imageoptions;

import com.bumptech.glide.request.RequestOptions;

/**
 * How DetailActivity draws an app icon: scaled to fit, never cropped.
 */
public class IconOptions {
    public RequestOptions build() {
        return new RequestOptions().fitCenter();
    }
}
