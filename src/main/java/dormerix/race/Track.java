/*
 * Builds a closed ring of track nodes from pieces read from a stream, and answers position, speed
 * and view queries along that ring. deserialize reads the pieces and calls createTrackFromPieces.
 * That method appends straight, arc and Bezier nodes, links the ring back onto startNode, then
 * calculateVelocityFactors sets each node's speed factor and the quarter anchors. findPosition and
 * getSpeedFactor turn a distance and a lateral offset into a point, starting from a caller's node
 * or an anchor. buildRenderPath projects nodes and scene objects into camera space, and findNodeAt
 * and findIntersection then read that projected data. Values are fixed point with 4096 as one, and
 * angles are degrees times 4096.
 */
package dormerix.race;

import dormerix.a.GameLog;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Track
{
  public Track()
  {
    this.startNode = null;
  }
  
  // goal: find pos in track -> set location and heading
  public final TrackNode findPosition
  (
    long aDistance,
    long aLateralOffset,
    TrackNode aFromNode, 
    Vec3 location, // output
    Vec2 heading // output
  )
  {
    // Find nearest segment node to use
    TrackNode tNearNode = aFromNode;
    // With no starting node, the search starts at the anchor for the quarter of the track the
    // distance falls in; the 50*4096 slack keeps a distance just past a quarter mark on the
    // earlier anchor. Example: with trackLength 800*4096, a distance of 230*4096 is below
    // 200*4096+50*4096, so startNode is used.
    if (tNearNode == null)
    {
      if (aDistance < (this.trackLength / 4) + 50*4096)
      {
         tNearNode = this.startNode;
      }
      else if (aDistance < (this.trackLength / 2) + 50*4096)
      {
         tNearNode = this.quarterNode;
      }
      else if (aDistance < (3 * this.trackLength / 4) + 50*4096)
      {
         tNearNode = this.halfNode;
      }
      else
      {
         tNearNode = this.threeQuarterNode;
      }
    }
    
    // Walk to the segment containing the distance
    while (true)
    {
      // Moves forward while the next node is still at or below the distance; if the first node
      // checked is already past it, this steps back only one node, so a caller's node must not be
      // more than one node ahead.
      if (tNearNode.distance > aDistance)
      {
        tNearNode = tNearNode.prev;
        break;
      }
      // Stops at the open end, or at the node whose successor has a smaller distance; that is the
      // last node before the ring wraps to startNode, and it covers the closing segment.
      if ((tNearNode.next == null) || (tNearNode.next.distance <= tNearNode.distance))
      {
        break;
      }
      tNearNode = tNearNode.next;
    }
    
    // No root node found
    if (tNearNode == null)
    {
       // Null only when stepping back ran off a node with no predecessor.
       return null;
    }
    
    // Interpolate position on segment
    long tDeltaDistance = aDistance - tNearNode.distance;
    // normal becomes the segment's direction; the lines below scale its components by the distance
    // into the segment over 4096, treating it as a unit vector in 4096 units.
    normal.a = tNearNode.next.posX - tNearNode.posX;
    normal.b = tNearNode.next.posY - tNearNode.posY;
    normal.c = tNearNode.next.posZ - tNearNode.posZ;
    normal.length();
    
    location.a = tNearNode.posX + (tDeltaDistance * normal.a) / (4096);
    location.b = tNearNode.posY + (tDeltaDistance * normal.b) / (4096);
    location.c = tNearNode.posZ + (tDeltaDistance * normal.c) / (4096);
    
    // heading is the horizontal X/Z direction of the segment; the caller receives it and the
    // sideways shift below also uses it.
    heading.a = (tNearNode.next.posX - tNearNode.posX);
    heading.b = (tNearNode.next.posZ - tNearNode.posZ);
    heading.length();
    
    // direction2 pairs the segment's rise with its distance span, so its heading gives the
    // segment's slope; lateralOffset stores that slope less 0xC000 (12 degrees), and
    // buildRenderPath uses it as the angle of its height/depth rotation.
    direction2.b = Math.abs(tNearNode.next.distance - tNearNode.distance);
    direction2.a = tNearNode.next.posY - tNearNode.posY;
    direction2.length();
    
    lateralOffset = Vec2.heading(direction2) - 0xC000;
    
    // Angles above half a turn are moved down a full turn so the stored value is signed around
    // zero.
    if (lateralOffset > 0xB4000)
    {
      lateralOffset -= 0x168000;
    }
    
    // Update location to lateral offset
    location.a = location.a + ((aLateralOffset * 150) * heading.b) / 4096;
    location.c = location.c + ((aLateralOffset * 150) * -heading.a) / 4096;
    
    // Returns the node that starts the segment holding the distance; a caller can pass it back as
    // aFromNode on the next call.
    return tNearNode;
  }
  
  // goal: update nodes and scene objects with projected position
  public final TrackNode buildRenderPath
  (
    long aDistance, 
    long aLateralOffset, 
    TrackNode aFromSegment, 
    long aViewDistance, 
    Vec2 aHeading, 
    SceneObject[] aObjectList,
    int aObjectsCount
  )
  {
    // Root find
    TrackNode backstop = this.findPosition(aDistance, aLateralOffset, null, origin, aHeading);
    if (backstop == null)
    {
       // No such luck
       return null;
    }
    
    // Smooth the view angle
    if (this.smoothedOffset == 4096000)
    {
      this.smoothedOffset = this.lateralOffset;
    }
    else
    {
      if (this.smoothedOffset > 0xB4000)
      {
        this.smoothedOffset -= 0x168000;
      }
      // Limits each step: before blending, the new angle may differ from the smoothed one by at
      // most 0xC000 either way.
      if (Math.abs(this.smoothedOffset - this.lateralOffset) > 0xC000)
      {
        if (this.lateralOffset > this.smoothedOffset)
        {
          this.lateralOffset = this.smoothedOffset + 0xC000;
        }
        else
        {
          this.lateralOffset = this.smoothedOffset - 0xC000;
        }
      }
      // Moves a quarter of the way toward the new angle. Example: a smoothed value of 0 and a new
      // value of 0x8000 give 0x2000.
      this.smoothedOffset = (3 * this.smoothedOffset + this.lateralOffset) / 4;
      // Wraps the result back into the range 0 up to a full turn (0x168000); two corrections cover
      // values up to two turns out of range.
      if(this.smoothedOffset < 0)
	  {
        this.smoothedOffset += 0x168000;
		if(this.smoothedOffset < 0)
			this.smoothedOffset += 0x168000;
	  }
	  else
	  {
	  	if(this.smoothedOffset >= 0x168000)
	  	{
            this.smoothedOffset -= 0x168000;
	  		if(this.smoothedOffset >= 0x168000)
	  			this.smoothedOffset -= 0x168000;
	  	}
	  }
      
      // Angles between 180 and 320 degrees snap to 320, and angles between 30 and 180 snap to 30,
      // so apart from exactly half a turn the angle stays within 40 degrees below zero and 30
      // above. Example: 0x20000 (32 degrees) becomes 0x1E000.
      if (this.smoothedOffset > 0xB4000 && this.smoothedOffset < 0x140000)
      {
        this.smoothedOffset = 0x140000;
      }
      
      if (this.smoothedOffset < 0xB4000 && this.smoothedOffset > 0x1E000)
      {
         this.smoothedOffset = 0x1E000;
      }
    }
    
    // Raise the camera origin
    this.origin.b += 0x5000;
    
    
    // reset sets lastDirection to -100*4096, so no blending happens until a first heading has been
    // stored; after that the new heading is averaged evenly with the previous call's heading.
    if (this.lastDirection.a > -10L * 4096)
    {
      aHeading.a = (4096L * aHeading.a + 4096L * this.lastDirection.a) / 8192L;
      aHeading.b = (4096L * aHeading.b + 4096L * this.lastDirection.b) / 8192L;
      aHeading.length();
    }
    this.lastDirection.a = aHeading.a;
    this.lastDirection.b = aHeading.b;
    
    // pieceList is rebuilt on each call with the pieces whose nodes are visited, in walk order.
    this.pieceList.removeAllElements();
    
    // Set the projection matrix
    Matrix.setDirection(aHeading, this.projection);
    
    // Backdown 1 segment
    TrackNode tParent = backstop;
    if (tParent.prev != null)
    {
      tParent = tParent.prev;
    }
    
    TrackNode tNode = tParent;
    
    
    // Walk forward from back stop
    long tWalkDistance = 0;
    
    TrackPiece tLast = tParent.piece;
    this.pieceList.addElement(tParent.piece);
    
    do
    {
      // World space
      this.scratch2.a = tNode.posX - this.origin.a;
      this.scratch2.b = tNode.posZ - this.origin.c;
      this.projection.apply(this.scratch2, this.result2);
      tNode.projX = this.result2.a;
      tNode.projY = tNode.posY - this.origin.b;
      tNode.projZ = this.result2.b;
      
      // The height/depth pair is then rotated by the smoothed angle; the same rotation is used for
      // every node and object.
      this.rotation.setAngle(this.smoothedOffset);
      this.scratch2.a = tNode.projY;
      this.scratch2.b = tNode.projZ;
      this.rotation.apply(this.scratch2, this.result2);
      tNode.projY = this.result2.a;
      tNode.projZ = this.result2.b;
      
      // An entry is added only when the piece differs from the previous node's piece, so a piece
      // whose nodes come back later in the walk is listed again.
      if (tNode.piece != tLast)
      {
        this.pieceList.addElement(tNode.piece);
        tLast = tNode.piece;
      }
      
      // Clip it
      if (tNode.projZ > aViewDistance)
      {
         break;
      }
      if(tWalkDistance > aViewDistance)break;
      
      // Step forward
      tNode = tNode.next;
      if (tNode == null)
      {
         break;
      }
      // Reaching the first node again means a full lap has been projected.
      if (tNode == tParent)
      {
         break;
      }
      
      tWalkDistance += tNode.segmentLength;
    }
    while (true);
    
    // renderList holds the caller's objects first, then every entry of each listed piece, in that
    // order.
    this.renderList.removeAllElements();
    for (int aIndex=0; aIndex < aObjectsCount; aIndex++)
    {
      this.renderList.addElement(aObjectList[aIndex]);
    }
    
    int count = this.pieceList.size();
    for (int ii = 0; ii < count; ii++)
    {
      int count2 = ((TrackPiece)this.pieceList.elementAt(ii)).size();
      for(int jj = 0; jj < count2; jj++)
        this.renderList.addElement((((TrackPiece)this.pieceList.elementAt(ii)).getEntry(jj)));
    }
    
    count = this.renderList.size();
    for (int aIndex=0; aIndex < count; aIndex++)
    {
      SceneObject tObject = (SceneObject)this.renderList.elementAt(aIndex);
      
      // Objects use posY as the second horizontal coordinate and depth as their height, then go
      // through the same projection and rotation as nodes, writing worldX, worldY and worldZ.
      this.scratch2.a = tObject.posX - this.origin.a;
      this.scratch2.b = tObject.posY - this.origin.c;
      this.projection.apply(this.scratch2, this.result2);
      tObject.worldX = this.result2.a;
      tObject.worldY = tObject.depth - this.origin.b;
      tObject.worldZ = this.result2.b;
      
      this.rotation.setAngle(this.smoothedOffset);
      this.scratch2.a = tObject.worldY;
      this.scratch2.b = tObject.worldZ;
      this.rotation.apply(this.scratch2, this.result2);
      tObject.worldY = this.result2.a;
      tObject.worldZ = this.result2.b;
    }
    
    // Returns the node of the camera's segment; null was returned earlier if the search found
    // none.
    return backstop;
  }
  
  // Basic speed control over the imported segment
  public final long getSpeedFactor
  (
    long aDistance,
    long aLateralOffset,
    TrackNode myPrevSegmentPtr,
    Vec2 aLocation,
    Vec2 aHeading
  )
  {
    // Basic find position
    TrackNode tNearNode = myPrevSegmentPtr;
    // Uses the same anchor choice and walk as findPosition.
    if (tNearNode == null)
    {
      if (aDistance < (this.trackLength / 4) + 50*4096)
      {
         tNearNode = this.startNode;
      }
      else if (aDistance < (this.trackLength / 2) + 50*4096)
      {
         tNearNode = this.quarterNode;
      }
      else if (aDistance < (3 * this.trackLength / 4) + 50*4096)
      {
         tNearNode = this.halfNode;
      }
      else
      {
         tNearNode = this.threeQuarterNode;
      }
    }
    
    while (true)
    {
      if (tNearNode.distance > aDistance)
      {
        tNearNode = tNearNode.prev;
        break;
      }
      if ((tNearNode.next == null) || (tNearNode.next.distance <= tNearNode.distance))
      {
        break;
      }
      tNearNode = tNearNode.next;
    }
    if (tNearNode == null)
    {
      // 0x1000, a factor of one, is returned when no segment is found.
      return 0x1000;
    }
    
    // Writes only the horizontal heading and an X/Z location, with aLocation.b holding Z; the
    // result is the average speedFactor of the found node and its next three, so three successors
    // must exist, as they do once the ring is closed.
    long tDelta = aDistance - tNearNode.distance;
    aHeading.a = (tNearNode.next.posX - tNearNode.posX);
    aHeading.b = (tNearNode.next.posZ - tNearNode.posZ);
    aHeading.length();
    
    aLocation.a = tNearNode.posX + (tDelta * aHeading.a) / 4096;
    aLocation.b = tNearNode.posZ + (tDelta * aHeading.b) / 4096;
    
    // Applies the same sideways shift as findPosition, scaled by 150.
    aLocation.a = aLocation.a + ((aLateralOffset * 150) * aHeading.b) / 4096;
    aLocation.b = aLocation.b + ((aLateralOffset * 150) * -aHeading.a) / 4096;
    
    // Return speed factor directly
    return (tNearNode.speedFactor + 
    tNearNode.next.speedFactor +
    tNearNode.next.next.speedFactor +
    tNearNode.next.next.next.speedFactor) / 4;
  }
  
  // goal: calculate relative projected position when segment travelled is known
  public static TrackNode findNodeAt
  (
     long aDYCoord,
     TrackNode aSegment,
     Vec2 location
  )
  {
    // Steps forward from aSegment to the first node deeper than aDYCoord, and gives up with null
    // after 61 steps; it reads the proj fields, so buildRenderPath must have projected these nodes
    // first.
    TrackNode node = aSegment;
    
    int savePos = 0;
    while (node.projZ <= aDYCoord)
    {
      node = node.next;
      savePos++;
      if(savePos > 60)return null;
    }
    
    long x0 = node.prev.projX;
    long y0 = node.prev.projY;
    long z0 = node.prev.projZ;
    
    long x1 = node.projX;
    long y1 = node.projY;
    long z1 = node.projZ;
    long u = aDYCoord;
    
    // Interpolates linearly by depth between the previous node and the found node. Example: z0 0,
    // z1 100, x0 10, x1 30 and u 50 give (10*100+20*50)/100 = 20.
    location.a = (x0*(z1-z0)+(x1-x0)*(u-z0)) / (z1-z0);
    location.b = (y0*(z1-z0)+(y1-y0)*(u-z0)) / (z1-z0);
    
    // Returns the node that starts the segment holding that depth.
    return node.prev;
  }
  
  // Intersection calculation
  final long findIntersection
  (
    long aSX,
    long aSY,
    long aEX,
    long aEY,
    TrackNode aFirstSegment
  )
  {
    long x1,x2,x3,x4,y1,y2,y3,y4;
    long a1,a2,b1,b2,c1,c2;
    long det,x,y,c;
    
    // Walks the ring from aFirstSegment, or from startNode when it is null, testing each projected
    // segment in the (projY, projZ) plane against the segment from (aSX, 0) to (aEX, aEY).
    TrackNode node = null;
    TrackNode tNode = this.startNode;
    if (aFirstSegment != null)
    {
       tNode = aFirstSegment;
    }
    
    node = tNode;
    
    do
    {
       // Segments fully behind the viewer, or not getting deeper from node to next, are skipped.
       if ((node.projZ >= 0) || (node.next.projZ >= 0))
       {
          if (node.projZ < node.next.projZ)
          {
             x1 = node.projY;
             y1 = node.projZ;
             x2 = node.next.projY;
             y2 = node.next.projZ;
             
             // The tested segment always starts at y = 0
             x3 = aSX;
             y3 = 0;
             x4 = aEX;
             y4 = aEY;
             
             // Each line is written as a*x + b*y + c = 0; c and det are divided by 4096 so that
             // products of two fixed-point values return to the 4096 scale.
             a2 = y4 - y3;
             b2 = x3 - x4;
             c2 = -(a2 * x3 + b2 * y3) / 4096;
             
             a1 = y2 - y1;
             b1 = x1 - x2;
             c1 = -(a1 * x1 + b1 * y1) / 4096;
             
             det = (a2 * b1 - a1 * b2) / 4096;
             
             // Parallel lines give det 0 and count as no hit; -4096 marks a miss throughout.
             if (det == 0)
             {
                c = -4096;
             }
             else
             {
                x = (-c2 * b1 - -c1 * b2) / det;
                y = (a2 * -c1 - a1 * -c2) / det;
                
                // For a vertical line the divided x may be off by rounding, so the line's exact x
                // is used instead.
                if (x1 == x2)
                {
                   x = x1;
                }
                if (x3 == x4)
                {
                   x = x3;
                }
                
                // The point must lie within the bounds of both segments, as checked by
                // Range.inRange.
                if (Range.inRange(x3, y3, x4, y4, x, y) == false)
                {
                  c = -4096;
                }
                else
                {
                  if (Range.inRange(x1, y1, x2, y2, x, y) == false)
                  {
                     c = -4096;
                  }
                  else
                  {
                     // c is how far along the test segment the hit lies, in 4096 units, measured
                     // on x, or on y when the test segment is vertical.
                     if (x3 != x4)
                     {
                       c = 4096 * (x - x3) / (x4 - x3);
                     }
                     else
                     {
                       c = 4096 * (y - y3) / a2;
                     }
                  }
                }
             }
             
             if (c >= 0)
             {
                // Converts that fraction into a depth along the test segment, and returns the
                // first hit in walk order. Example: c 2048 with aEY 100*4096 gives 50*4096.
                return 0+(c * aEY) / 4096;
             }
          }
       }
       
       // A node deeper than 900*4096 ends the search with a miss.
       if (node.projZ > (900 * 4096))
       {
         return -4096;
       }
       
       node = node.next;
       
    }
    while(node != null && node != tNode);
    
    return -4096;
  }
  
  /**
   * Starts a fresh list with one node at the origin that owns aEntry, sets trackLength to zero,
   * and puts lastDirection back to its no-value marker so buildRenderPath skips heading blending.
   */
  private void reset(long x, long y, long z, TrackPiece aEntry) 
  {
    this.startNode = new TrackNode();
    this.startNode.posX = 0;
    this.startNode.posY = 0;
    this.startNode.posZ = 0;
    this.startNode.distance = 0;
    this.startNode.next = null;
    this.startNode.prev = null;
    this.startNode.piece = aEntry;
    this.startNode.speedFactor = 1 * 4096;
    this.trackLength = 0;
    
    lastDirection.a = -100 * 4096;
    lastDirection.b = -100 * 4096;
  }
    
  /**
   * Counts nodes up to the end of an open list, or until startNode comes round again on a ring;
   * returns 0 when there is no start node.
   */
  private int countNodes() 
  {
    int retval;
  
    // none at all?
    if (this.startNode == null)
    {
      return 0;
    }
    
    retval = 1;
    
    TrackNode pTravel = this.startNode;
    
    while ((pTravel.next != null) && (pTravel.next != this.startNode))
    {
      pTravel = pTravel.next;
      retval++;
    }
    
    return retval;
  }
  
  /**
   * Follows next index times from startNode and returns null if the list ends first; on a closed
   * ring, indexes past the end wrap round.
   */
  private TrackNode getNode(int index) 
  {
    int i;
    TrackNode pTravel;
     
    if (this.startNode == null)
    {
      return null;
    }
    
    pTravel = this.startNode;
    
    
    for(i = 0; i != index; i++)
    { 
      pTravel = pTravel.next;
      if(pTravel == null)
        return null;
    }
    
    return pTravel;
  }
  
  /**
   * Returns the tail of an open list, or on a ring the node whose next is startNode.
   */
  private TrackNode getLastNode()
  {
    TrackNode pTravel;
     
    if (this.startNode == null)
    {
      return null;
    }
    
    pTravel = this.startNode;
    
    while ((pTravel.next != null) && (pTravel.next != this.startNode))
    {
      
      pTravel = pTravel.next;
    }
    
    return pTravel;
  }
  
  /**
   * Adds a node at (x, y, z) after the tail with speedFactor 4096; the tail search follows next
   * until null, so reset must have run and the list must not be closed yet.
   */
  private TrackNode appendNode(long x, long y, long z)
  {
    TrackNode pLastNode;
    long segmentLength;
    
    if (this.startNode == null)
    {
      System.out.println("ERROR: m_pFirstTrackNode is null...");
    }
    // Locate last node
    pLastNode = this.startNode;
    while (pLastNode.next != null)
    {
      pLastNode = pLastNode.next;
    }
    
    // Update segment length
    segmentLength = 
    Angle.sqrt(
    (x - pLastNode.posX) * (x - pLastNode.posX) / 4096 + 
    (y - pLastNode.posY) * (y - pLastNode.posY) / 4096 + 
    (z - pLastNode.posZ) * (z - pLastNode.posZ) / 4096
    );
    
    // segmentLength is the 3D distance from the tail; each squared difference is divided by 4096
    // so the sum stays in 4096 scale before Angle.sqrt.
    pLastNode.next = new TrackNode();
    
    pLastNode.next.posX = x;
    pLastNode.next.posY = y;
    pLastNode.next.posZ = z;
    pLastNode.next.speedFactor = 1 * 4096;
    // Distances add up from startNode, and trackLength follows the newest node until the ring is
    // closed.
    pLastNode.next.distance = pLastNode.distance + segmentLength;
    pLastNode.next.segmentLength = segmentLength;
    pLastNode.next.next = null;
    pLastNode.next.prev = pLastNode;
    
    this.trackLength = pLastNode.next.distance;
    
    return pLastNode.next; 
  }
  
  /**
   * Maps t in 0..4096 to 3t^2(1-t)+t^3, a curve that starts and stops gently with the same end
   * points; inputs outside the range clamp to 0 or 4096. Example: t 1024 gives 640 and t 2048
   * gives 2048.
   */
  private static long easeCurve(long t) 
  {
    long nSqrt;
    long nSqrt1;
    long nCubic;
    long nCubic1;
    long retval;

    // Exit if out of range
    if (t <= 0)
    {
      return 0;
    }
    if (t >= 4096)
    {
      return 4096;
    }
    
    // Ease in/out using a cubic
    nSqrt = (t * t) / 4096;
    nCubic = (t * nSqrt) / 4096;
    
    nCubic1 = (4096 - t) ;
    nSqrt1 = (nCubic1 * nCubic1) / 4096;
    nCubic1 = (nCubic1 * nSqrt1) / 4096;
    

    // Both terms carry one extra 4096 factor, which the final division removes.
    retval = (0 + 
              (0/4096) + 
              (3 * nSqrt * (4096 - t) * 4096) / 4096 + 
              (nCubic * 4096) );
    
    return retval / 4096;
  }
  
  private void createTrackFromPieces()
  {
    System.out.println("CreateTrackFromPieces...");
    // Reset
    GameLog.log(16, "DeleteTrack();");
    // Drops any existing nodes; the first piece of any kind then calls reset to create startNode.
    this.startNode = null;
    
    final int maxArray = pieces.length;
    
    for(int j = 0; j < maxArray; j++)
    {
      TrackPiece tEntry = null;
      
      // Get track piece to import
      tEntry = pieces[j];
      // Straight piece: seed is its length and bonus its climb, each converted to 4096 units; the
      // length must be positive because the progress division uses it.
      if (tEntry.rank == 0) // Straight piece
      {
          TrackNode pTravelNode;
          long x = tEntry.seed << 12;
          long y = tEntry.bonus << 12;
          long distance = 0;
          long length = x;
          long climb = y;
          
          // Create a start
          
          int c = this.countNodes();
          if (c == 0)
          {
            reset(0, 0, 0, tEntry);
            c = 1;
          }
          // baseline is the current tail height, and it is added to the eased climb only in the
          // first-piece branch.
          long baseline = getLastNode().posY;
          // Repeat for all segment
          long stepLength = Track.stepLength << 12;
          
          // With only startNode present the piece runs along +Z from the origin with X at 0;
          // otherwise it continues the direction of the last two nodes. Nodes are placed every
          // stepLength with the last step clamped to the length. Example: a length of 120 gives
          // nodes at 50, 100 and 120.
          if (c == 1)
          {
            while (true)
            {
              // Interpolate progress
              pTravelNode = null;
              distance = distance + stepLength;
              if (distance > length)
              {
                distance = length;
              }
              long t0 = distance * 4096;
              t0 = t0 / length;
              
              // Change y curve not ease curve
              long delta = (baseline + easeCurve(t0) * climb / 4096) ;
              // Append
              pTravelNode = appendNode(0, delta, distance);
              pTravelNode.piece = tEntry;
              if (distance >= length)
              {
                break;
              }
            }
          }
          else
          {
            // dir runs from the second-to-last node to the last node; new nodes are offsets from
            // the last node, at its height plus the eased climb.
            TrackNode pLastNode = getNode(c-2);
            TrackNode pPrevNode = getNode(c-1);
            Vec2 dir = new Vec2();
            // Get inital directional vector
            dir.a = pPrevNode.posX - pLastNode.posX;
            dir.b = pPrevNode.posZ - pLastNode.posZ;
            dir.length();
            
            while (true)
            {
              // Interpolate progress
              pTravelNode = null;
              distance = distance + stepLength;
              if (distance > length)
              {
                distance = length;
              }
              long t0 = distance * 4096;
              t0 = t0 / length;
              
              // Change y curve not ease curve
              long delta = easeCurve(t0) * climb / 4096;
              // Append
              pTravelNode = appendNode(
              pPrevNode.posX + (dir.a * distance) / 4096, 
              pPrevNode.posY + delta, 
              pPrevNode.posZ + (dir.b * distance) / 4096);
              pTravelNode.piece = tEntry;
              if (distance >= length)
              {
                break;
              }
            }
          }
      }
      else if (tEntry.rank == TrackPiece.MODE_SECOND) // Arc piece
      {
          TrackNode pTempNode;
          
          // Arc piece: penalty is the angle to turn through, seed and penalty give basOffset, the
          // step between arc nodes, and bonus is the climb.
          long penalty = tEntry.penalty << 12;
          long seed = tEntry.seed << 12;
          long bonus = tEntry.bonus << 12;
          
          // Setup arc radius
          long basHeight = ((penalty << 12) / Track.pieceLengthUnit);
          long basOffset = Angle.sin((seed << 12) / basHeight);
          
          // Create stuff
          int c1 = this.countNodes();
          if (c1 == 0)
          {
            reset(0, 0, 0, tEntry);
            c1 = 1;
          }
          
          // Setup initial angle
          long nAngle;
          // The arc starts at angle 0 for the first piece, and otherwise at Vec2.heading of the
          // last segment.
          if (c1 == 1)
          {
            nAngle = 0;
          }
          else
          {
            TrackNode pLastNode1 = getNode(c1-2);
            TrackNode pPrevNode1 = getNode(c1-1);
            Vec2 dir = new Vec2();
            dir.a = pPrevNode1.posX - pLastNode1.posX;
            dir.b = pPrevNode1.posZ - pLastNode1.posZ;
            dir.length();
            // Start from the current heading
            nAngle = Vec2.heading(dir);
          }
          
          // Sweep a circle
          long nEndAngle = (nAngle + (penalty)) ;
          
          long nDistance = 0;
          
          // pPrevNode1 stays on the arc's first node as the height base, while pLastNode1 advances
          // so each node is offset from the one before it.
          TrackNode pPrevNode1 = getNode(c1-1);
          TrackNode pLastNode1 = getNode(c1-1);
          while (true)
          {
            // Each step turns by pieceLengthUnit (8192, two degrees) toward nEndAngle, in the
            // direction given by the sign of penalty, and the loop ends before overshooting it.
            nDistance += Track.pieceLengthUnit;
            
            if (((penalty) > 0)
                ?(nAngle + Track.pieceLengthUnit  > nEndAngle)
                :(nAngle - Track.pieceLengthUnit < nEndAngle)) 
               break;
            if(penalty > 0)
            nAngle += Track.pieceLengthUnit;
            else
            nAngle -= Track.pieceLengthUnit;
            
            Vec2 dir = new Vec2();
            
            // The table lookups use whole degrees with one wrap in each direction, so the angle
            // must stay within one turn of 0..359.
            int nTempAngle = (int)(nAngle/4096);
            
            if (nTempAngle >= 360)
            {
              nTempAngle -= 360;
            }
            if (nTempAngle < 0)
            {
              nTempAngle += 360;
            }
            dir.a = Angle.cosTable[nTempAngle];
            dir.b = Angle.sinTable[nTempAngle];
            
            // The climb is eased over the arc's angle: nDistance grows by the same unit as the
            // angle, so t0 runs from 0 up to about 4096.
            long t0 = (nDistance * 4096) ;
            t0 = t0 / Math.abs(penalty);
            
            // Update position
            long height = easeCurve(t0) * bonus / 4096;
            pTempNode = appendNode(
            pLastNode1.posX + (dir.a * basOffset) / 4096, 
            pPrevNode1.posY + height, 
            pLastNode1.posZ + (dir.b * basOffset) / 4096);
            
            pTempNode.piece = tEntry;
            
            // When Angle.sin of each coordinate difference to startNode is below 819, the arc has
            // come back to the start. The node before the new one is then linked to startNode,
            // which leaves the new node out of the ring, and trackLength gets the horizontal
            // closing segment added.
            if (Angle.sin(pTempNode.posX - this.startNode.posX) < 819 * 1 &&
               Angle.sin(pTempNode.posY - this.startNode.posY) < 819 * 1 &&
               Angle.sin(pTempNode.posZ - this.startNode.posZ) < 819 * 1)
            {
              TrackNode prev = pTempNode.prev;
              // Loop back to the start
              prev.next = this.startNode;
              this.startNode.prev = prev;
              
              long segmentLength = 
              Angle.sqrt(
              (prev.posX - this.startNode.posX) * (prev.posX - this.startNode.posX) / 4096 + 
              (prev.posZ - this.startNode.posZ) * (prev.posZ - this.startNode.posZ) / 4096);
              
              
              this.trackLength = prev.distance + segmentLength;
              
              break;
            }
            
            // Step back a level
            pLastNode1 = pTempNode;
          }
      }
      else if (tEntry.rank == TrackPiece.MODE_THIRD) // Bezier piece closing the track
      {
          // Bezier piece: it needs at least two nodes and runs from the tail back to startNode in
          // multiplier steps, which must be positive.
          TrackNode pStartTrav = null, pEndTrav = null;
          long numSteps = tEntry.multiplier;
          
          int c2 = this.countNodes();
          if (c2 >= 2)
          {
            pStartTrav = getLastNode();
            Vec3 pt0;
            pt0 = new Vec3();
            pt0.a = pStartTrav.posX;
            pt0.b = pStartTrav.posY;
            pt0.c = pStartTrav.posZ;
            
            Vec3 pt3;
            pEndTrav = this.startNode;
            pt3 = new Vec3();
            pt3.a = pEndTrav.posX;
            pt3.b = pEndTrav.posY;
            pt3.c = pEndTrav.posZ;
            
            Vec3 delta3 = new Vec3();
            delta3.a = pt3.a - pt0.a;
            delta3.b = pt3.b - pt0.b;
            delta3.c = pt3.c - pt0.c;
            long dist = delta3.length();
            
            // pt1 extends the tail's incoming direction by 1638/4096 (about 0.4) of the gap, and
            // pt2 extends backwards from startNode against its outgoing direction by the same
            // amount, so the curve leaves and joins along those directions.
            Vec3 pt1 = new Vec3();
            pt1.a = pt0.a - pStartTrav.prev.posX;
            pt1.b = pt0.b - pStartTrav.prev.posY;
            pt1.c = pt0.c - pStartTrav.prev.posZ;
            pt1.length();
            pt1.a *= 1638 * dist / 4096;
            pt1.a = pt1.a / 4096;
            pt1.b *= 1638 * dist / 4096;
            pt1.b = pt1.b / 4096;
            pt1.c *= 1638 * dist / 4096;
            pt1.c = pt1.c / 4096;
            pt1.a += pt0.a;
            pt1.b += pt0.b;
            pt1.c += pt0.c;
            
            Vec3 pt2 = new Vec3();
            pt2.a = pt3.a - pEndTrav.next.posX;
            pt2.b = pt3.b - pEndTrav.next.posY;
            pt2.c = pt3.c - pEndTrav.next.posZ;
            pt2.length();
            pt2.a *= 1638 * dist / 4096;
            pt2.a = pt2.a / 4096;
            pt2.b *= 1638 * dist / 4096;
            pt2.b = pt2.b / 4096;
            pt2.c *= 1638 * dist / 4096;
            pt2.c = pt2.c / 4096;
            pt2.a += pt3.a;
            pt2.b += pt3.b;
            pt2.c += pt3.c;
            
            long t;
            // t advances by 4096/numSteps with integer division, so it may stop short of 4096; for
            // 10 steps the last t is 4090.
            for(t = (4096/numSteps); t <= 4096; t += (4096/numSteps))
            {
              long nTmp1;
              long nTmp2;
              long nTmp3;
              
              // Bernstein weights: nTmp23 is (1-t)^3 and ttt is t^3 in 4096 units, while nTmp1 and
              // nTmp3 keep an extra 4096 factor that the /4096 on their terms removes.
              long tt = ((t * t) / 4096);
              long ttt = ((t * tt) / 4096);
              nTmp2 = (4096 - t);
              long nTmp22 = ((nTmp2 * nTmp2) / 4096);
              long nTmp23 = ((nTmp2 * nTmp22) / 4096);
              nTmp1 = ((3 * t * nTmp22) );
              nTmp3 = ((3 * tt * nTmp2) );
              
              long pp0 = (nTmp23 * pt0.a + nTmp1 * pt1.a / 4096 + nTmp3 * pt2.a / 4096 + ttt * pt3.a);
              long pp1 = (nTmp23 * pt0.b + nTmp1 * pt1.b / 4096 + nTmp3 * pt2.b / 4096 + ttt * pt3.b);
              long pp2 = (nTmp23 * pt0.c + nTmp1 * pt1.c / 4096 + nTmp3 * pt2.c / 4096 + ttt * pt3.c);
              
              TrackNode pNewNode = null;
              pNewNode = appendNode((pp0/4096),(pp1/4096),(pp2/4096));
              
              pNewNode.piece = tEntry;
              
              
              long nDistance = 
              Angle.sqrt(
              (pNewNode.posX - this.startNode.posX) * (pNewNode.posX - this.startNode.posX) / 4096 + 
              (pNewNode.posZ - this.startNode.posZ) * (pNewNode.posZ - this.startNode.posZ) / 4096);
              
              // Stops once a new node is within 30*4096 of startNode horizontally; as with arcs,
              // the new node's predecessor is linked to startNode, the new node is left out, and
              // startNode gets the closing segment's length.
              if(nDistance <= 6*4096*5)
              {
                TrackNode prev = pNewNode.prev;
                
                long nSegmentSize = 
                Angle.sqrt((prev.posX - this.startNode.posX) * (prev.posX - this.startNode.posX) / 4096 + 
                (prev.posZ - this.startNode.posZ) * (prev.posZ - this.startNode.posZ) / 4096);
                
                
                this.trackLength = prev.distance + nSegmentSize;
                
                prev.next = this.startNode;
                this.startNode.prev = prev;
                
                this.startNode.segmentLength = nSegmentSize;
                GameLog.log(16, "Trasa domknieta!!!");
                
                break;
              }
            }
          }
      }
      else
      {
          // Pieces with any other rank are logged and skipped.
          GameLog.log(4, "Wrong track piece type!");
      }
    }// end of for loop => ALL PIECES
    
    // Track length including the closing segment
    this.trackLength = this.startNode.prev.distance + (
    Angle.sqrt(
    (this.startNode.posX - this.startNode.prev.posX) * (this.startNode.posX - this.startNode.prev.posX) / 4096 + 
    (this.startNode.posZ - this.startNode.prev.posZ) * (this.startNode.posZ - this.startNode.prev.posZ) / 4096));
    
    // The length set just above reads startNode.prev, so the pieces must have closed the ring
    // before this point.
    GameLog.log(16, "End - m_fTrackLength=" + this.trackLength);

    System.out.println("CalculateVelocityFactors...");
    // Speed factors and anchors need the closed ring and the final trackLength, so this runs last.
    calculateVelocityFactors();
    System.out.println("...OK");
  }
  
  /**
   * Stores a target and splits it into thirds. Example: 900 gives split points at 300 and 600.
   */
  final void setDistance(long fTargetTotal)
  {
    this.distance = fTargetTotal;
    
    this.splitPoints[0] = this.distance / 3;
    this.splitPoints[1] = (2 * this.distance) / 3;
  }
  
  private void calculateVelocityFactors() 
  {
    
    TrackNode pNode;
    // The anchors are cleared so each one is set again on this pass.
    quarterNode = (null);
    halfNode = (null);
    threeQuarterNode = (null);
    
    boolean tBreak = false;
    pNode = this.startNode;
    
    do
    {
        tBreak = false;
        
        // The node found here is still processed before the loop stops, so each node of the ring,
        // startNode included, is visited once.
        if ((pNode.next == null) || (pNode.next == this.startNode))
        {
           // Ready
           tBreak = true;
        }
        
        // Set quarter forward
        if ((this.quarterNode == null) && (pNode.distance > (this.trackLength / 4)))
        {
           // Each anchor is the node three before the first node past its fraction, so searches
           // from it begin behind the target; three predecessors must exist there.
           this.quarterNode = pNode.prev.prev.prev;
        }
        
        // Setup half root
        if ((this.halfNode == null) && (pNode.distance > (this.trackLength / 2)))
        {
          this.halfNode =  pNode.prev.prev.prev;
        }
        
        // Setup 3/4 forward point
        if ((this.threeQuarterNode == null) && (pNode.distance > (3 * this.trackLength / 4)))
        {
          this.threeQuarterNode =  pNode.prev.prev.prev;
        }
        
        if ((pNode.prev == null) || (pNode.next == null))
        {
           // No speed boost to be defined
        }
        else
        {
            // Curve factor from the angle between the neighbouring sections
            Vec2 prevSection = new Vec2();
            prevSection.a = pNode.posX - pNode.prev.posX;
            prevSection.b = pNode.posZ - pNode.prev.posZ;
            
            long prevL = prevSection.length();
            Vec2 nextSection = new Vec2();
            nextSection.a = pNode.next.posX - pNode.posX;
            nextSection.b = pNode.next.posZ - pNode.posZ;
            
            long nextL = nextSection.length();
            
            // dp is the dot product of the two sections in 4096 units, and Angle.acos turns it
            // into the angle between them; an angle over half a turn is folded back.
            long dp = (prevSection.a * nextSection.a + prevSection.b * nextSection.b) / 4096;
            
            long a = Angle.acos(dp);
            if (a > 0xB4000)
            {
              a = 0x168000 - a;
            }
            
            // The sine of the turn is divided by the combined length of both sections, so a sharp
            // turn across short sections gives a large value; the sine of that value becomes the
            // base factor.
            long gradL = (prevL + nextL);
            
            // It is assumed that gradL cannot be 0
            long lv = (4096 * Angle.sin(a)) / gradL;
            
            Vec2.heading(prevSection);
            Vec2.heading(nextSection);
            pNode.speedFactor = Angle.sin(lv);
            
            // The slope term takes rise over the absolute Z change; slope headings above 200
            // degrees become negative. A positive slope adds a/180, and a negative one adds a/120,
            // which is negative.
            Vec2 section = new Vec2();
            // Slope of the next section
            section.b = Math.abs(pNode.next.posZ - pNode.posZ);
            section.a = pNode.next.posY - pNode.posY;
            section.length();
            long a2 = Vec2.heading(section);
            if (a2 > 0xC8000)
            {
              a2 = a2 - 0x168000;
            }
            
            long speedBoost2 ;
            if(a2 > 0)
              speedBoost2 = (a2 / 180) ;
            else
              speedBoost2 = (a2 / 120) ;
            
            // Gradient factor
            pNode.speedFactor += speedBoost2;
            
            // The sum is scaled by two thirds and clamped to 0..2048; nodes without both
            // neighbours keep the default of 4096.
            pNode.speedFactor *= 2;
            pNode.speedFactor /= 3;
            
            // Limit
            if (pNode.speedFactor > 2048)
            {
              pNode.speedFactor = 2048;
            }
            if (pNode.speedFactor < 0)
            {
              pNode.speedFactor = 0;
            }
        }
        
        if (tBreak == true)
        {
           break;
        }
        
        // Go to next
        pNode = pNode.next;
        
    }
    while(true);
    
  }
  
 /**
  * Reads a one-byte piece count, which is signed, so at most 127 pieces; each TrackPiece reads
  * itself from the stream in order, and then the node ring is built.
  */
 public final void deserialize(DataInputStream dis) throws IOException 
 {
		System.out.println("Track.deSerialize");
        
     int bTrackPieces;
     				System.out.println("int bTrackPieces = (int)dis.readByte();");
     bTrackPieces = dis.readByte();
     			System.out.println("...OK");
		pieces = new TrackPiece[bTrackPieces];
		for(int iLoop = 0;iLoop<bTrackPieces;iLoop++)
		{
         						System.out.println("deSerialize piecetrack " + (iLoop + 1) + " / " + bTrackPieces);

            pieces[iLoop] = new TrackPiece();
           
         pieces[iLoop].readFrom(dis);
		}
     GameLog.log(16, "Track pieces deserialized from stream. ");
     
     createTrackFromPieces();
 }
 
  
  /**
   * startNode must be set and the ring closed, because the walk below ends only when it reaches
   * startNode again.
   */
  public final void deleteTrack()
  {
    TrackNode pTravelNode;
    TrackNode pNode;
    
    quarterNode = (null);
    halfNode = (null);
    threeQuarterNode = (null);
    
    // Clean up
    this.renderList.removeAllElements();
    
    // Each piece is cleared and the array dropped, so building the track again needs new pieces
    // from deserialize.
    int eLen = pieces.length;
    for(int j = 0; j < eLen; j++)
    {
       pieces[j].clear();
       pieces[j] = null;
    }
    pieces = null;
    
    // Clean up
    pTravelNode = this.startNode;
    pNode = pTravelNode;
    // Clears prev and piece on each node round the ring; after the loop pNode is startNode again,
    // and cutting its next link breaks the ring.
    do
    {
       // Node reference destruction
       pNode.prev = null;
       pTravelNode = pTravelNode.next;
       pNode = pTravelNode;
       pNode.piece = null;
       pNode.prev = null;
     
    }
    while(pTravelNode != this.startNode);
    pNode.next = null;
    this.startNode = null;
  }

  
  /**
   * Total length of the ring in 4096 units, including the closing segment; it decides where the
   * anchors go.
   */
  public long trackLength;

  /**
   * 4096000 is the marker for no smoothed angle yet.
   */
  public long smoothedOffset = 4096000;
  /**
   * Set by findPosition, then read and clamped by buildRenderPath.
   */
  private long lateralOffset = 0;
  public TrackNode startNode;
  
  public int segmentCount = 0;
  public long distance = 0;
  public int speedTable[] = null;
  
  /**
   * Spacing between straight-piece nodes, shifted into 4096 units before use.
   */
  private static long stepLength = 50;
  /**
   * Angle step for arcs, and the divisor for the arc's basHeight.
   */
  private static long pieceLengthUnit = 8192;
  
  /**
   * Rebuilt by buildRenderPath with the objects it has projected.
   */
  public Vector renderList = new Vector();
  private Vector pieceList = new Vector(3, 2);
  /**
   * Previous call's heading, kept for blending; reset sets it to -100*4096 to mark that no heading
   * is stored.
   */
  public Vec2 lastDirection = new Vec2();
  
  public long splitPoints[] = new long[2];
  
  /**
   * Scratch vectors and matrices shared by the projection methods, so these calls must not overlap
   * on one Track.
   */
  private Vec2 scratch2 = new Vec2();
  private Vec2 result2 = new Vec2();
  private Vec2 direction2 = new Vec2();
  private Vec3 origin = new Vec3();
  private Vec3 normal = new Vec3();
  private Matrix projection = new Matrix();
  
  // Nodes near 1/4, 1/2 and 3/4 of the track used as search starts
  private TrackNode quarterNode;
  private TrackNode halfNode;
  private TrackNode threeQuarterNode;
  
  private Matrix rotation = new Matrix();
  /**
   * Filled by deserialize, and turned into nodes by createTrackFromPieces.
   */
  private TrackPiece pieces[];

  public static boolean tangentX = false;

  public static int decoratedTrack = -1;
}
